/*
 * Feeds PlayFav's list from parallel lists filled by addItem, with one entry per row at the same
 * index in each. getItem returns the row's sound name rather than its text, and that name is what
 * PlayFav plays. Each row shows eng and arb text at the chosen size, plus a delete icon that is
 * visible only in PlayFav's edit mode. Confirming a delete removes the database row by its id and
 * restarts PlayFav with the same extras.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class PlayFavAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * Last clicked delete icon, read by the dialog's confirm handler for its position tag.
	 */
	View v;

	/**
	 * Index i in each of these lists describes row i, so addItem and the delete handler grow and
	 * shrink them together.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> sound = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> tbname = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> pid = new ArrayList<Integer>();
	private ArrayList<Integer> id = new ArrayList<Integer>();

	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();

	private LayoutInflater mInflater;
	Context lcontext;
	int size;
	/**
	 * With this constructor size stays 0, so rows keep the layout's text size.
	 */
	public PlayFavAdapter(Context context) {
		lcontext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	public PlayFavAdapter(Context context,int s) {
		lcontext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		size=s;
	}

	/**
	 * Appends one row; the arguments follow the list order, and idd is the database row id used
	 * for deletion.
	 */
	public void addItem(final String item,final String item1,String item2,int item3,String item4,int idd) {
		mData.add(item);
		mData1.add(item1);
		tbname.add(item2);
		pid.add(item3);
		sound.add(item4);
		id.add(idd);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {

		return sound.get(position);
	}
	public int getImage(int position) {

		return mImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		
		// A new row view is inflated on every call, so convertView is never reused.
		holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.details, parent,false);
			

		holder.eng = (TextView) convertView.findViewById(R.id.eng);
		holder.arb = (TextView) convertView.findViewById(R.id.arb);
		convertView.setTag(holder);
		// The trans_place string "right" pins the arb text to the right edge of the row.
		if(lcontext.getText(R.string.trans_place).toString().equalsIgnoreCase("right"))
		{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.arb.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		holder.arb.setLayoutParams(params);
		}
		
		
		
		final ImageView chat = (ImageView)convertView.findViewById(R.id.addto);
		
		chat.setImageResource(R.mipmap.n_delete);
		
		// The delete icon shows only in edit mode.
		if(PlayFav.remove.equalsIgnoreCase("s"))
		{
			chat.setVisibility(View.VISIBLE);
		}
		else
		{
			chat.setVisibility(ImageView.INVISIBLE);

		}
		
		// The tag holds the position at bind time; the delete handler reads it back through v.
		chat.setTag(position);
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View vv) {
				v=vv;
		AlertDialog.Builder builder =  new AlertDialog.Builder(lcontext); 
		
        builder.setTitle(lcontext.getText(R.string.delete_confirmText));
        builder.setPositiveButton(lcontext.getText(R.string.yes_textospeech),new DialogInterface.OnClickListener() 
        {
               
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                	
            		MyDb dbhelper = new MyDb(lcontext);
            		dbhelper.openDataBase();
            		 // Deletes by the stored id, then removes the same index from each list that
            		 // addItem fills, so the lists stay aligned.
            		 dbhelper.deleteFwordnew(id.get((Integer)v.getTag()));
            		 dbhelper.close();
            		 mData.remove((int)v.getTag());
            		 mData1.remove((int)v.getTag());
            		 tbname.remove((int)v.getTag());
            		
            		 pid.remove((int)v.getTag());
            		 sound.remove((int)v.getTag());
            		 id.remove((int)v.getTag());

                	// Restarts PlayFav with the same code, edit mode and page; lcontext must be a
                	// PlayFav for the finish cast.
                	Intent intent = new Intent(lcontext, PlayFav.class);
   				 	intent.putExtra("code", PlayFav.sendto);
   				 	intent.putExtra("remove", PlayFav.remove);
   				 	intent.putExtra("cpage", PlayFav.cpage);
   				 	
   				 	lcontext.startActivity(intent);
   				 	((PlayFav)lcontext).finish();
                }
            });

        builder.setNegativeButton(lcontext.getText(R.string.no_text),new DialogInterface.OnClickListener() 
        {
               
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
             
                	dialog.cancel();
                	 
                }

            });
        
        builder.show();
        
        
			}

		});

		
			holder.eng.setText(mData.get(position));

			holder.arb.setText(mData1.get(position));
		
           // A size of 0 or less keeps the text size from the layout.
           if(size>0)
        	{
         	   holder.eng.setTextSize(TypedValue.COMPLEX_UNIT_SP, size); 
         	   holder.arb.setTextSize(TypedValue.COMPLEX_UNIT_SP, size); 
        	}

		return convertView;
	}

	public static class ViewHolder {
		public TextView eng;
		public TextView arb;
	}
}
