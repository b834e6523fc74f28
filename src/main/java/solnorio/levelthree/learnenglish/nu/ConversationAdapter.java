/*
 * Holds the list rows for ConversationActivity in parallel lists. addItem appends one row's two
 * texts, image id, sound name and record id, and getItem returns the sound name that the activity
 * passes to PlaySound. getView inflates a new row on each call, applies the text size given to the
 * constructor and can align the translation to the right. It also wires the row's add icon to open
 * FavAddActivity with that row's data and to finish the hosting activity.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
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

public class ConversationAdapter extends BaseAdapter {
	Context lcontext;
	 private static final int TYPE_ITEM = 0;
	    private static final int TYPE_SEPARATOR = 1;
	    int size;
	 
	    /**
	     * mData, mData1, mImg, flag, sound and pid are parallel lists: addItem appends to all of them,
	     * so one index always refers to one row.
	     */
	    private ArrayList<String> mData = new ArrayList<String>();
	    private ArrayList<String> mData1 = new ArrayList<String>();
	    private ArrayList<Integer> mImg = new ArrayList<Integer>();
	    private ArrayList<Integer> flag = new ArrayList<Integer>();
	    private ArrayList<String> sound = new ArrayList<String>();
	    private ArrayList<Integer> pid = new ArrayList<Integer>();
	 
	    
	    private LayoutInflater mInflater;
	 
	    private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	 
	    /**
	     * This constructor leaves size at 0, so row text gets size 0 unless the two-argument
	     * constructor is used.
	     */
	    public ConversationAdapter(Context context) {
	        lcontext=context;
	    	mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    /**
	     * s is the row text size in scaled pixels.
	     */
	    public ConversationAdapter(Context context,int s) {
	        lcontext=context;
	    	mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	size=s;
	    }
	    
	    public void addItem(final String item, final String item1, final int imgid, final String path, final int f) {
	        mData.add(item);
	        
	        mData1.add(item1);
	        
	        // The same image id goes into both flag and mImg; getImage reads mImg.
	        flag.add(imgid);
	        mImg.add(imgid);
	        
	        sound.add(path);
	        
	        pid.add(f);
	        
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
	    public int getImage(int position){
	    	return mImg.get(position);
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder = null;
	       
	                // convertView is ignored, so each call inflates and returns a new row view.
	                convertView = mInflater.inflate(R.layout.details, parent, false);
	                holder = new ViewHolder();
	                holder.eng = (TextView)convertView.findViewById(R.id.eng);
	                holder.arb = (TextView)convertView.findViewById(R.id.arb);
	              
	              //Change place
	                if(lcontext.getText(R.string.trans_place).toString().equalsIgnoreCase("right")){
	                	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.arb.getLayoutParams();
	                	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT , RelativeLayout.TRUE);
	                	holder.arb.setLayoutParams(params);
	                }
	                
	                convertView.setTag(holder);
	           
	      
	        	
	        	holder.eng.setText(mData.get(position));
	            holder.arb.setText(mData1.get(position));
	            
	            // The sizes use sp units, so the text also scales with the system font-size
	            // setting.
	            holder.eng.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	            holder.arb.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	            
	            ImageView addToG=(ImageView) convertView.findViewById(R.id.addto);
	            // The position is stored in the icon's tag so the shared click handler can read
	            // which row was tapped.
	            addToG.setTag(position);
	            addToG.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(lcontext, FavAddActivity.class);
						intent.putExtra("sound", sound.get((Integer)v.getTag()));
						intent.putExtra("one", mData.get((Integer)v.getTag()));
						intent.putExtra("two", mData1.get((Integer)v.getTag()));
					 
						// Sends the static table name "conversations" as "pk", together with the
						// row's record id under "id".
						intent.putExtra("pk", ConversationActivity.table);
						intent.putExtra("id", pid.get((Integer)v.getTag()));
						
						// After starting FavAddActivity, lcontext is cast to ConversationActivity
						// to finish it, so the adapter must be hosted by that activity or the cast
						// throws ClassCastException.
						lcontext.startActivity(intent);

						((ConversationActivity) lcontext).finish();
						((ConversationActivity) lcontext).overridePendingTransition(R.anim.push_up_in,R.anim.fade_out);
					}
	            });
	        	
	            
	            
	            
		        return convertView;
	    }
	    public static class ViewHolder {
            public TextView eng;
            public TextView arb;

            
            
    }
}
