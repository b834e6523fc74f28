/*
 * Binds quiz answer options as list rows, with one of two layouts chosen at construction. In the
 * mode set by the constructor flag, each row has an image that plays that option's sound, taken
 * from ConversationQuizActivity's optionSound fields. Before any sound plays, stopPlay stops and
 * releases both this adapter's player and ConversationQuizActivity's shared static player. This
 * keeps only one sound playing at a time.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class cpopadapter extends BaseAdapter {
	
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	Context lcontext;
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private LayoutInflater mInflater;
	/**
	 * Chooses the layout: true gives rows with a sound icon, false gives text-only rows.
	 */
	Boolean one = false;
	MediaPlayer mediaPlr;


	/**
	 * The flag is fixed for the adapter's life, so every row uses the same layout.
	 */
	public cpopadapter(Context context, Boolean o) {
		lcontext = context;
		one = o;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	/**
	 * Only the text list is filled; getView reads nothing else per position.
	 */
	public void addItem(final String item) {
		mData.add(item);
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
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
		ViewHolder holder = new ViewHolder();
		// Both branches inflate a new view on every call and ignore convertView. The holder is
		// therefore never read back from a tag.
		if(one)
		{
			convertView = mInflater.inflate(R.layout.con_quizz_item,parent, false);
			holder.Option = (TextView) convertView.findViewById(R.id.textView1);
			ImageView iv = (ImageView) convertView.findViewById(R.id.imageView1);
			 // The row position is stored on the icon so the shared listener can tell which option
			 // was clicked.
			 iv.setTag(position);
			 iv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						 stopPlay();
						 // The tag holds the row position. Only positions 0–3 have sounds (optionSoundA
						 // to optionSoundD); clicks on later rows play nothing.
						 if((Integer) v.getTag() == 0)
						 {
							 PlaySound(ConversationQuizActivity.optionSoundA);
						 }
						 else if((Integer) v.getTag() == 1)
						 {
							 PlaySound(ConversationQuizActivity.optionSoundB);
						 }
						 else if((Integer) v.getTag() == 2)
						 {
							 PlaySound(ConversationQuizActivity.optionSoundC);
						 }
						 else if((Integer) v.getTag() == 3)
						 {
							 PlaySound(ConversationQuizActivity.optionSoundD);
						 }
					}
		});
			convertView.setTag(holder);
		}
		else 
		{
			convertView = mInflater.inflate(R.layout.cquiz_item_new,parent, false);
			holder.Option = (TextView) convertView.findViewById(R.id.textView1);
		}


		holder.Option.setText(mData.get(position));
		return convertView;
	}
	

	public static class ViewHolder {
		public TextView Option;

	}
	
	/**
	 * Looks up a raw resource by name; getIdentifier returns 0 when no resource has that name. In
	 * that case the raw resource named "a1" is played instead. The new player is kept in mediaPlr
	 * so stopPlay can end it.
	 */
	public void PlaySound(String fileName) {
    		
    		int sound_id = lcontext.getResources().getIdentifier(fileName, "raw", lcontext.getPackageName());
    		if(sound_id != 0)
    		{
    			mediaPlr = MediaPlayer.create(lcontext, sound_id);
    		mediaPlr.start();
    		}
    		else
    		{
    			sound_id = lcontext.getResources().getIdentifier("a1", "raw", lcontext.getPackageName());
    			mediaPlr = MediaPlayer.create(lcontext, sound_id);
	    		mediaPlr.start();
    		}
	}
	 /**
	  * Each player is stopped, released and set to null, so a second call does nothing.
	  */
	 public void stopPlay() {
			if (mediaPlr != null) {
				mediaPlr.stop();
				mediaPlr.release();
				mediaPlr = null;
			}
			if (ConversationQuizActivity.mediaPlr != null) {
				ConversationQuizActivity.mediaPlr.stop();
				ConversationQuizActivity.mediaPlr.release();
				ConversationQuizActivity.mediaPlr = null;
			}
	}

}
