/*
 * Shows a fixed help screen. onCreate inflates the layout and then calls init. init opens a
 * DBAdapter that stays open until onDestroy closes it, prepares an indeterminate progress dialog,
 * enables the action bar's Up arrow and fills the one text view with HTML-formatted instructions.
 * Both the Up arrow and the back key end the activity with finish.
 */
package com.cyrofen.warasmubarak;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import com.cyrofen.warasmubarak.database.DBAdapter;
import com.cyrofen.warasmubarak.other.MyFunctions;

public class ActivityAbout extends AppCompatActivity
{
	TextView tv1;
	Context context;
	Activity activity;	
	ProgressDialog pd;
	MyFunctions mf;
	DBAdapter db;
	
	@Override
    protected void onPause() 
	{	
        super.onPause();
    }

    @Override
    protected void onResume() 
	{
        super.onResume();
    }

    @Override
    protected void onDestroy() 
	{
        super.onDestroy();
		// db is assigned only in init, so this close relies on onCreate having run init. It
		// releases the connection opened there.
		db.close();
    }

    @Override
    public void onBackPressed() 
	{
        super.onBackPressed();
		finish();
    }
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
	{
        super.onConfigurationChanged(newConfig);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
		
        setContentView(R.layout.layout_about);
		
		// init has to follow setContentView because it looks up tv1 in the layout that was just
		// inflated.
		init();
    }

	private void init()
	{
		context=this;
		activity=this;
		
		mf=new MyFunctions(context);
		db=new DBAdapter(context);
		// The connection opened here stays open for the whole life of the activity and is closed
		// in onDestroy.
		db.open();
		
		pd=new ProgressDialog(this);
		pd.setMessage("Please wait while loading...");
		pd.setIndeterminate(true);
		// setCancelable(false) keeps the back key from dismissing the dialog while it is shown.
		pd.setCancelable(false);
		
		/* ACTION BAR */
		ActionBar actionbar=getSupportActionBar();
		// Together these three calls show the Up arrow and make a tap on it reach
		// onOptionsItemSelected as android.R.id.home.
		actionbar.setDisplayShowHomeEnabled(true);
		actionbar.setHomeButtonEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);
      	actionbar.setTitle("About");
		
		/* ACTIVITY VARIABLES */		
		tv1=(TextView)findViewById(R.id.tv1);
		
		// Html.fromHtml turns the b, br and p tags into bold runs and line or paragraph breaks, so
		// the text view shows styled text instead of raw markup.
		tv1.setText(
		Html.fromHtml("<p><b>About:</b><br>"+
		" This App will help you to remember both birthdates (English/Hijri) of any contact  in your phone."+
		" Reminders are setup in Settings, to remind you before a)7days b)2days and c)Same day, for each birthdates"+
		" in English and Hijri. So you will receive 3 reminders of English Birthdates and 3 reminders of Hijri Waras dates each year. "+
		" <p>Green Color shows the current date and Yellow Color shows the reminder dates (if any). Clicking on Calender icon (next to + sign) is for displaying current date/month</p>"+
		" <p><b>How to Use:</b><br>"+
		"  Using the app is simple. Just click the + sign to add the birthdate of any contact either in Hijri or English. If you remember any one of your contact's birthdates, it will automatically convert it into English/Hijri Date and set the Birthdate reminder of both English/Hijri Dates."+
		"</p>"+
		"  <p><b>Deleting Reminders: </b><br>"+
		"  Go to Reminders option, then Long Press on any contact reminder and you can   delete all the English/Hijri Reminders of this selected contact.<br>"+
		"  <br>"+
		"  <b>Data Backup: </b><br>"+
		"  Please take your birthdate data backup before uninstalling or removing the app, "+
		" else you will loose all your contact's birthdates."+
		"</p>"+
		"<p><b>Note:<br> "+
		" </b>This app has been developed with a lot of hard work. Utmost care has been taken to test it thoroughly, therefore please do not review/comment in a hurry if something is not working. Kindly reach us on our contact details below to resolve the issue first.</p>"+
		" <p><b>Contact Us:</b><br> "+
		" If you need further assistance or have any suggestions, please contact the developer at: <br>"+
		"  <br>"+
		"  Sam Developer,<br>"+
		"  Example Software<br>"+
		"  1 Sample Street,<br>"+
		"  Sample City 000000<br>"+
		"  <b>email:</b> contact@developer.example<br>"+
		"  <b>phone/whatsapp: </b>0000000000</p>"+
		" </p>"+
		""));
		
		
		
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Only the Up/Home id is handled here. Every other item goes to the superclass, and its
		// return value says whether the item was consumed.
		switch (item.getItemId())
		{
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
			finish();		
			// Returning true after finish tells the framework the selection was handled.
			return(true);
		}		
		return(super.onOptionsItemSelected(item));
	}	

}
