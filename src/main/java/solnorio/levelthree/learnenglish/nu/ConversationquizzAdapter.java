/*
 * Shows quiz answer options as list rows, each tinted with a random translucent colour and given a
 * text colour that contrasts with it. Option strings are appended with addItem and drawn in order
 * by getView. When the adapter is built with the flag set, each row also gets an icon; tapping it
 * stops any playing audio and plays that option's clip, looked up by raw resource name. The
 * adapter's own player and the static player on ConversationQuizActivity are both stopped before a
 * new clip starts, so only one sound plays at a time.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.TreeSet;

public class ConversationquizzAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private LayoutInflater mInflater;
	MediaPlayer mediaPlr;
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	Random rand;
	Context lcontext;
	Boolean one = false;
	/**
	 * These static colour lists are re-created by every constructor call. getView appends one
	 * random component to each list per call and reads the triple stored at the row's position.
	 */
	static ArrayList<Integer> red;
	static ArrayList<Integer> green;
	static ArrayList<Integer> blue;

	public ConversationquizzAdapter(Context context, Boolean o) {
		lcontext = context;
		one = o;
		mInflater = (LayoutInflater) context
				.getSystemService(lcontext.LAYOUT_INFLATER_SERVICE);
		rand = new Random();
		red=new ArrayList<Integer>();
		green=new ArrayList<Integer>();
		blue=new ArrayList<Integer>();
	}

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

	public static class ViewHolder {
		public TextView Option;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Each call appends one triple with values from 0 to 254, and the colour used below is the
		// one stored at index position.
		red.add(rand.nextInt(255));
		green.add(rand.nextInt(255));
		blue.add(rand.nextInt(255));
		View row;
		// Only the flagged layout has a play icon, and the position is stored as its tag so the
		// shared listener knows which option was tapped.
		if (one) {
			row = mInflater.inflate(R.layout.con_quizz_item, parent, false);
			holder.Option = (TextView) row.findViewById(R.id.textView1);
		    ImageView iv=(ImageView)row.findViewById(R.id.imageView1);
		    iv.setTag(position);
		    iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				stopPlay();
					// Tags 0 to 3 select the four option clips; any other position plays nothing
					// once playback has been stopped.
					if ((int) v.getTag() == 0) {
						
						PlaySound(ConversationQuizActivity.optionSoundA);
					} else if ((int) v.getTag() == 1) {
						
						PlaySound(ConversationQuizActivity.optionSoundB);
					} else if ((int) v.getTag() == 2) {
						
						PlaySound(ConversationQuizActivity.optionSoundC);
					} else if ((int) v.getTag() == 3) {
						
						PlaySound(ConversationQuizActivity.optionSoundD);
					}
					
				}
			});    
			row.setTag(holder);
		} else {
			row = mInflater.inflate(R.layout.cquiz_item_new, parent, false);
			holder.Option = (TextView) row.findViewById(R.id.textView1);
			row.setTag(holder);

		}
		
		// An alpha of 80 out of 255 keeps the tint light over the background.
		row.setBackgroundColor(Color.argb(80, red.get(position), green.get(position), blue.get(position)));
		// Perceived brightness of the row colour decides a readable text colour
		double delta = (red.get(position) * 0.299 + green.get(position) * .587+ blue.get(position) * .114);

		// The text is white when delta is below 150; for example (200,200,200) gives 200, so the
		// text is black.
		if (255.0 - delta > 105.0) {

			holder.Option.setTextColor(Color.WHITE);
		} else {
			holder.Option.setTextColor(Color.BLACK);
		}
		
		
		holder.Option.setText(mData.get(position));
		return row;
	}
	
	/**
	 * The clip is resolved as a raw resource by name, and an id of 0 means there is no such clip,
	 * so the clip named a1 plays instead.
	 */
	public void PlaySound(String fileName){
		if(mediaPlr!=null){
			mediaPlr.reset();
			mediaPlr.release();
		}
		
	        		int sound_id =  lcontext.getResources().getIdentifier(fileName, "raw", lcontext.getPackageName());
	        	
				if(sound_id!=0){
					mediaPlr=MediaPlayer.create(lcontext, sound_id);
					mediaPlr.start();
				}else{
					sound_id =  lcontext.getResources().getIdentifier("a1", "raw", lcontext.getPackageName());
					mediaPlr=MediaPlayer.create(lcontext, sound_id);
					mediaPlr.start();
				}
		
}
	/**
	 * Both players are nulled after release so that the next PlaySound or stopPlay call skips
	 * them.
	 */
	public void stopPlay(){
		if(mediaPlr!=null){
			mediaPlr.stop();
			mediaPlr.release();
			mediaPlr=null;
		}
		if(ConversationQuizActivity.mediaPlr!=null){
			ConversationQuizActivity.mediaPlr.stop();
			ConversationQuizActivity.mediaPlr.release();
			ConversationQuizActivity.mediaPlr=null;
		}
		
	}

}
