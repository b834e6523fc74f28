/*
 * Backs the play list with parallel lists filled by addItem, one entry per row, and draws each row
 * with its text and translation at the given size. A tap on a row's add icon opens FavAddActivity
 * with that row's sound, texts, id and the current PlayActivity table, then finishes the
 * PlayActivity hosting the list.
 */
package solnorio.levelthree.learnenglish.nu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class PlayCustomAdapter extends BaseAdapter {

	/**
	 * Parallel lists indexed by row: mData holds the text, mData1 the translation, sound the sound
	 * name and pid the id; addItem appends to each, so they stay the same length.
	 */
	private ArrayList<String> sound = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private  ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> synm = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> flag = new ArrayList<Integer>();
	private ArrayList<Integer> pid = new ArrayList<Integer>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    Context lcontext;
    private LayoutInflater mInflater;
	int size;
	 private static final int TYPE_ITEM = 0;
	    private static final int TYPE_SEPARATOR = 1;
	public PlayCustomAdapter(Context context) {
		lcontext=context;
        mInflater = (LayoutInflater)context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	/**
	 * size is the text size in sp applied to both text views; the one-argument constructor leaves
	 * it at 0.
	 */
	public PlayCustomAdapter(Context context,int tsize){
		lcontext=context;
	        mInflater = (LayoutInflater)context
	        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        size=tsize;
		
	 }
	public void addItem(final String one,final String two,final int img_id, final String s,final int iid) {
		mData.add(one);
		mData1.add(two);
		flag.add(img_id);
		// img_id is stored in both flag and mImg.
		mImg.add(img_id);
		sound.add(s);
		pid.add(iid);
		notifyDataSetChanged();
	}
	/**
	 * The syn argument is not stored, so this adds the same entry as the five-argument form.
	 */
	public void addItem(final String syn,final String one,final String two,final int img_id, final String s,final int iid) {
		mData.add(one);
		mData1.add(two);
		flag.add(img_id);
		mImg.add(img_id);
		sound.add(s);
		pid.add(iid);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mData.size();
	}

	/**
	 * Returns the row's sound name rather than a row object.
	 */
	public String getItem(int position) {
		return sound.get(position);
	}
	public int getImage(int position) {
		return mImg.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public static class ViewHolder {
		public TextView arb;
		public TextView eng;
		
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each call returns
		// a fresh view.
		final ViewHolder holder = new ViewHolder();
		View row =mInflater.inflate(R.layout.details, parent, false);

		holder.eng = (TextView) row.findViewById(R.id.eng);
		holder.arb = (TextView) row.findViewById(R.id.arb);
		String lplace = lcontext.getText(R.string.trans_place).toString();
		// When the trans_place string is "right", the translation view is pinned to the right edge
		// of the row.
		if(lplace.equalsIgnoreCase("right")){
			LayoutParams lp = (LayoutParams) holder.arb.getLayoutParams();
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			holder.arb.setLayoutParams(lp);
			
		}
        row.setTag(holder);
		
		holder.eng.setText(mData.get(position));
		     holder.arb.setText(mData1.get(position));
			holder.eng.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
			holder.arb.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
			 ImageView c = (ImageView) row.findViewById(R.id.addto);
			 // The row position is stored on the icon and read back in onClick to index the lists.
			 c.setTag(position);
			 
		        c.setOnClickListener(new OnClickListener(){
		            @Override
		            public void onClick(View v) {
		            	// The context is cast to PlayActivity below, so this adapter works only
		            	// when created with a PlayActivity; the "pk" extra comes from the static
		            	// PlayActivity.table.
		            	Intent i2=new Intent(lcontext,FavAddActivity.class);
						i2.putExtra("sound", sound.get((Integer) v.getTag()));
						i2.putExtra("one", mData.get((Integer) v.getTag()));
						i2.putExtra("two", mData1.get((Integer) v.getTag()));
						i2.putExtra("pk", PlayActivity.table);
						i2.putExtra("id", pid.get((Integer) v.getTag()));
						lcontext.startActivity(i2);
						((PlayActivity)lcontext).finish();
						((PlayActivity)lcontext).overridePendingTransition(R.anim.push_up_in, R.anim.fade_out);
		            }
		        });
			
				
			return row;
	}
}
