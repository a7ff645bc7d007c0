package app.album;

/**
 * The app's one helper: message codes, keys, server addresses and the shared static methods.
 */
final class AppUtil
{
	// ---- constants (fields) ----

	// ---- end of constants ----

	// ---- methods ----

	// ---- end of methods ----
}
