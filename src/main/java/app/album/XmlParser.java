/*
 * Scans an XML document with an XmlPullParser into a flat list holding the first attribute value
 * of chosen elements. Both methods run the same scan and differ only in the source: the bundled
 * asset "myqh.xml" or a file path. mode picks how the target is located, keyName picks which
 * elements are collected, and matchBack names the end tag that stops the scan once the target is
 * found. Any exception ends the scan, and the values collected so far are returned.
 */
package app.album;

import android.content.Context;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML 配置文件解析工具类
 * <p>
 * 提供从 assets 和外部文件系统两种途径读取 XML 配置文件并解析的功能。
 * 每个元素的第一个 attribute 作为数据值。通过 matchName 定位目标层级，
 * 再根据 mode 和 keyName 提取所需的值。
 * </p>
 */
public final class XmlParser {

    /**
     * 从 assets 目录下解析名为 "myqh.xml" 的 XML 配置文件，提取匹配节点下的值列表
     * <p>
     * 扫描 XML 节点树，按 matchName 定位目标层级，
     * 然后收集其后标签名为 keyName 的元素的 attribute 值组成列表返回。
     * </p>
     *
     * @param matchName 匹配层级名称，或当 mode=2 时作为 attribute 值匹配依据
     * @param mode 匹配模式：1=按层级名称匹配，2=按 attribute 值定位层级，0=收集所有同名元素值
     * @param keyName 要提取的元素标签名
     * @param matchBack 结束标签名，定位到目标层级后遇到此结束标签时停止解析
     * @param context Android 应用上下文，用于访问 assets 资源
     * @return 收集到的 attribute 值列表
     */
    public static ArrayList parseXmlFromAssets(String matchName, int mode,
            String keyName, String matchBack, Context context) {
        ArrayList localItems = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        InputStream appConfig = null;
        try {
            appConfig = context.getAssets().open("myqh.xml");
            parser.setInput(appConfig, "UTF-8");
            boolean found = false;
            String currentTag = "";
            String attrValue = "";
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    // Only the first attribute counts. An element without attributes gets an empty
                    // value and is never collected.
                    if (parser.getAttributeCount() > 0) {
                        attrValue = parser.getAttributeValue(0);
                    } else {
                        attrValue = "";
                    }
                    if (!attrValue.equals("")) {
                        // Mode 0 collects every keyName element in the document and ignores found.
                        // Modes 1 and 2 collect only after currentTag has been set to matchName.
                        if (mode == 0) {
                            if (tagName.equals(keyName)) {
                                localItems.add(attrValue);
                            }
                        } else {
                            // This check runs before found and currentTag are updated below, so
                            // the target element itself is not collected even when it is also
                            // named keyName.
                            if (currentTag.equals(matchName) && tagName.equals(keyName)) {
                                localItems.add(attrValue);
                            }
                        }
                    }
                    // Only the first match sets found, so later elements with the same name or
                    // value do not move the target.
                    if (!found) {
                        if (mode == 1 && tagName.equals(matchName)) {
                            found = true;
                            currentTag = tagName;
                        }
                        // Example for mode 2 with matchName "x": the first element whose first
                        // attribute is "x" becomes the target. Every keyName element after it is
                        // collected until a matchBack end tag.
                        if (mode == 2 && attrValue.equals(matchName)) {
                            found = true;
                            currentTag = attrValue;
                        }
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    // Before the target, matchBack end tags are ignored. In mode 0 found never
                    // becomes true, so the whole document is read.
                    if (parser.getName().equals(matchBack) && found) {
                        break;
                    }
                } else if (parser.getEventType() == XmlPullParser.TEXT) {
                    parser.getText();
                }
                parser.next();
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the stream after both a normal end and an exception.
            try {
                if (appConfig != null) appConfig.close();
            } catch (Exception e) {}
        }
        return localItems;
    }

    /**
     * 从外部文件系统解析 XML 配置文件，提取匹配节点下的值列表
     * <p>
     * 功能与 parseXmlFromAssets 相同，但数据源是外部文件路径而非 assets 资源。
     * </p>
     *
     * @param matchName 匹配层级名称，或当 mode=2 时作为 attribute 值匹配依据
     * @param mode 匹配模式：1=按层级名称匹配，2=按 attribute 值定位层级，0=收集所有同名元素值
     * @param keyName 要提取的元素标签名
     * @param matchBack 结束标签名，定位到目标层级后遇到此结束标签时停止解析
     * @param path 外部 XML 文件的完整路径
     * @return 收集到的 attribute 值列表
     */
    public static ArrayList parseXmlFromFile(String matchName, int mode,
            String keyName, String matchBack, String path) {
        ArrayList localItems = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        InputStream appConfig = null;
        try {
            // A missing file makes FileInputStream throw, which yields an empty list.
            appConfig = new FileInputStream(path);
            parser.setInput(appConfig, "UTF-8");
            boolean found = false;
            String currentTag = "";
            String attrValue = "";
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (parser.getAttributeCount() > 0) {
                        attrValue = parser.getAttributeValue(0);
                    } else {
                        attrValue = "";
                    }
                    if (!attrValue.equals("")) {
                        if (mode == 0) {
                            if (tagName.equals(keyName)) {
                                localItems.add(attrValue);
                            }
                        } else {
                            if (currentTag.equals(matchName) && tagName.equals(keyName)) {
                                localItems.add(attrValue);
                            }
                        }
                    }
                    if (!found) {
                        if (mode == 1 && tagName.equals(matchName)) {
                            found = true;
                            currentTag = tagName;
                        }
                        if (mode == 2 && attrValue.equals(matchName)) {
                            found = true;
                            currentTag = attrValue;
                        }
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                    // As in the asset version, the first matchBack end tag after the target ends
                    // the scan.
                    if (parser.getName().equals(matchBack) && found) {
                        break;
                    }
                } else if (parser.getEventType() == XmlPullParser.TEXT) {
                    parser.getText();
                }
                parser.next();
            }
        } catch (Exception e) {
        } finally {
            try {
                if (appConfig != null) appConfig.close();
            } catch (Exception e) {}
        }
        return localItems;
    }
}
