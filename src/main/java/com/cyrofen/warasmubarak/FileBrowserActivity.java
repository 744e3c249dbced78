/*
 * Browses folders for a file to return to the caller. show rebuilds the files list and the
 * adapter's names together, so a clicked list position points at the matching File. A tap on a
 * folder calls show again on that folder. A tap on a file ends the activity with its absolute path
 * as the result. The tvCount view of the reused layout_reminders displays the current folder path.
 */
package com.cyrofen.warasmubarak;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks a file for Restore and Import. Starts in the folder given in
 * com.cyrofen.warasmubarak.directoryPath; a tapped folder is listed in turn, and a tapped file is
 * returned with RESULT_OK in com.cyrofen.warasmubarak.filePathRet. Back returns no file.
 */
public class FileBrowserActivity extends AppCompatActivity
{
	TextView tvCount;
	ListView list;
	/**
	 * Holds the same entries, in the same order, as the names the adapter shows. onItemClick
	 * relies on this to turn a position back into a File.
	 */
	ArrayList<File> files=new ArrayList<File>();

    @Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_reminders);

		ActionBar actionbar=getSupportActionBar();
      	actionbar.setTitle("Select File");

		tvCount=(TextView)findViewById(R.id.tvCount);
		list=(ListView)findViewById(R.id.list1);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				File file=files.get(position);
				if(file.isDirectory())
				{
					// There is no entry that leads to the parent folder, so Back is the only way
					// out without choosing.
					show(file);
				}
				else
				{
					setResult(RESULT_OK,new Intent().putExtra("com.cyrofen.warasmubarak.filePathRet",file.getAbsolutePath()));
					finish();
				}
			}
		});
		// The caller must supply the directoryPath extra. Without it, new File(null) throws a
		// NullPointerException.
		show(new File(getIntent().getStringExtra("com.cyrofen.warasmubarak.directoryPath")));
    }

	private void show(File folder)
	{
		files.clear();
		// listFiles returns null when folder cannot be listed, for example when it is not a
		// directory. The list is then left empty, but the path is still shown.
		File[] children=folder.listFiles();
		if(children!=null)
		{
			// File.compareTo orders entries by their path names, so files and folders are mixed
			// together in one sorted list.
			Arrays.sort(children);
			files.addAll(Arrays.asList(children));
		}
		ArrayList<String> names=new ArrayList<String>();
		for(File file:files)
		{
			// The trailing "/" marks folders. FilesTest relies on it when it taps "old/".
			names.add(file.isDirectory()?file.getName()+"/":file.getName());
		}
		tvCount.setText(folder.getAbsolutePath());
		list.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,names));
	}
}
