/*
 * List adapter for answer-option strings that inflates a new row on every getView call: a tinted
 * row with a contrast-chosen text colour, or a plain row, depending on the constructor flag. Each
 * getView appends one random colour triple to static lists that each constructor resets, and a
 * row's tint is read at its position. It has its own MediaPlayer, and its stopPlay also stops
 * ConversationQuizActivity's static player.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;
import java.util.TreeSet;

public class Conversationquiz2adapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    /**
     * Static, so the lists of the most recently constructed adapter are the ones every reader
     * sees.
     */
    static ArrayList<Integer> red,green,blue;
	private LayoutInflater mInflater;Context lcontext;
	Random rand;
	/**
	 * Selects the tinted layout in getView when true.
	 */
	Boolean one=false;

	public Conversationquiz2adapter(Context context ,Boolean o) {

		lcontext=context;
		one=o;
		mInflater = (LayoutInflater)

		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		 rand= new Random();
		 red= new ArrayList<Integer>();
			green=new ArrayList<Integer>();
			blue=new ArrayList<Integer>();
	}

	public void addItem(String item) {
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
		View row = null;
		ViewHolder holder = new ViewHolder();
		
	
           // nextInt(255) yields 0 to 254 per channel; one triple is appended per call, so redraws
           // keep growing the lists while a position's tint stays the entry at its index.
           red.add(rand.nextInt(255));
	       green.add(rand.nextInt(255));
	       blue.add(rand.nextInt(255));
		
	
	

				if(one){
				
					row = mInflater.inflate(R.layout.n_con_quiz_item, parent, false);
				holder.Option = (TextView) row.findViewById(R.id.textView1);
				row.setBackgroundColor(Color.argb(80, red.get(position), green.get(position), blue.get(position)) );
				// perceived brightness of the row colour
				double brightness =0.299 * red.get(position) + 0.587 * green.get(position) + 0.114 * blue.get(position);
				// Text turns white when 0.299R+0.587G+0.114B is below 150, the same threshold as
				// the activity's setColor.
				if((255-brightness)>105)
				holder.Option.setTextColor(Color.WHITE);
				else
			    holder.Option.setTextColor(Color.BLACK);
				
				
				 row.setTag(holder);
			}
				else{
					// Plain layout: no tint, and the text keeps the layout's colour.
					row = mInflater.inflate(R.layout.cquiz_item_new, parent, false);
					holder.Option = (TextView) row.findViewById(R.id.textView1);
	}
							
		holder.Option.setText(mData.get(position));		
		
		return row;
	}
	/**
	 * Plays the named raw resource, or "a1" if none exists, on this adapter's own player field.
	 */
	public void PlaySound(String fileName) {

	    int sound_id = lcontext.getResources().getIdentifier(fileName, "raw", lcontext.getPackageName());
	   
	   
	   if(sound_id!=0){
	    mediaPlr=MediaPlayer.create(lcontext,sound_id);
	    mediaPlr.start();
	}else{
	    sound_id = lcontext.getResources().getIdentifier("a1", "raw", lcontext.getPackageName());
	    mediaPlr=MediaPlayer.create(lcontext,sound_id);
	    mediaPlr.start();
	}	  
	     }
	    /**
	     * Stops both this adapter's player and the activity's static one, so a single call
	     * silences sound from either source.
	     */
	    public void stopPlay(){
	    	if(mediaPlr!=null){
	    	mediaPlr.stop();
	    	mediaPlr.release();
	    	mediaPlr = null;
	    	}
	    	if(ConversationQuizActivity.mediaPlr!=null){
	    		ConversationQuizActivity.mediaPlr.stop();
		    	ConversationQuizActivity.mediaPlr.release();
		    	ConversationQuizActivity.mediaPlr = null;	
	    	}
	    }
	    
	    MediaPlayer mediaPlr;

	/**
	 * Holds the option text view; getView attaches it as the row tag only in the tinted branch.
	 */
	public static class ViewHolder {

		public TextView Option;
	}

}
