/*
 * A compose screen. Recipients are kept both in recipientList and as comma-terminated text in
 * recipientInput. The recipient field and the two buttons each get their own listener built around
 * this activity, and handler is created with the instance. An intent extra "hyh" other than "0"
 * preloads one recipient: "42" gives the list ["42"] and the field text "42,".
 */
package app.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
	
public class sjw_sendmail extends Activity{
	
	/**
	 * Taken from the system service in onCreate so the soft keyboard can be controlled from this
	 * screen.
	 */
	InputMethodManager inputManager;
	
	private Context context;
	private sjwapp app;
	
	private Button chooseGroupButton;
	private Button chooseContactButton;
	
	/**
	 * Copied from the "p23" entry of app.infoMap.
	 */
	String userId;
	
	DialogHelper requestHelper;
	
	EditText recipientInput;
	ArrayList recipientList;
	
	public Handler handler = new SendMailRecipientHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.sendmsg);
		
		inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		context = this;
		app = (sjwapp)getApplication();
		
		requestHelper = new DialogHelper(context,AppUtil.PAGE_SENDMAIL,app);
		
		userId = (String)app.infoMap.get("p23");
		
		recipientList = new ArrayList();
		
		recipientInput = (EditText)findViewById(R.id.msg_sjr);
		recipientInput.setOnClickListener(new SendMailRecipientListener(this));
		
		chooseContactButton = (Button)findViewById(R.id.msgcd1);
		chooseContactButton.setOnClickListener(new SendMailCloseListener(this));
		
		chooseGroupButton = (Button)findViewById(R.id.msgcd2);
		chooseGroupButton.setOnClickListener(new SendMailSendListener(this));
		
		
		// Read with no default, so the extra must be supplied.
		String restrictedContactId = getIntent().getStringExtra("hyh");
		if (!restrictedContactId.equals("0"))
		{
			recipientList.add(restrictedContactId);
			recipientInput.append(new StringBuilder(String.valueOf(restrictedContactId)).append(",").toString());
		}
	}
}
