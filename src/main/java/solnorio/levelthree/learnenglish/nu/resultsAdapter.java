/*
 * Lists saved quiz results, one row per attempt, from five parallel lists: correct count, wrong
 * count, score, date and hour. Each row's label comes from the static ResultActivity.check, and
 * the delete icon is shown only when ResultActivity.remove is "s". Deleting asks for confirmation,
 * then removes the result and its review rows from the database and the row from all five lists.
 * It then finishes the hosting ResultActivity once no rows remain.
 */
package solnorio.levelthree.learnenglish.nu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class resultsAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	/**
	 * Parallel lists indexed by row: correct, wrong, score, date (mData3) and hour (mData4).
	 * addItem and the delete handler change all five together, so the lists stay the same length.
	 */
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> mData2 = new ArrayList<String>();
	private ArrayList<String> mData3 = new ArrayList<String>();
	private ArrayList<String> mData4 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	Context lcontext;
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private LayoutInflater mInflater;
	/**
	 * The delete icon clicked last. The dialog's yes handler reads its tag to find the row to
	 * delete.
	 */
	View v;

	public resultsAdapter(Context context) {
		lcontext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	public void addItem(final String item,final String item1,final String item2,final String item3,final String item4) {
		mData.add(item);
		mData1.add(item1);
		mData2.add(item2);
		mData3.add(item3);
		mData4.add(item4);
		notifyDataSetChanged();
	}
	
	/**
	 * Joins date and hour at one position, e.g. date "x" and hour "y" give "xy". This is the same
	 * text the delete handler puts after the check name to name review rows.
	 */
	public String getCode(int pos)
	{
		return mData3.get(pos) + mData4.get(pos);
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
		if (convertView == null) {
				convertView = mInflater.inflate(R.layout.result,
						parent, false);

				holder.QuizzName = (TextView) convertView
						.findViewById(R.id.textView1);	
				holder.correct = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.wrong = (TextView) convertView
						.findViewById(R.id.textView3);
				holder.score = (TextView) convertView
						.findViewById(R.id.textView4);
				holder.QuizzDate = (TextView) convertView
						.findViewById(R.id.textView5);
				holder.Quizzhoure = (TextView) convertView
						.findViewById(R.id.textView6);
				
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			// The icon is looked up and re-tagged on every call, because a recycled row would
			// otherwise keep the position of the row it showed before.
			ImageView chat = (ImageView) convertView.findViewById(R.id.imageView2);
			chat.setTag(position);
			// The comparison ignores case, so "S" also shows the icon.
			if(ResultActivity.remove.equalsIgnoreCase("s"))
			{
				chat.setVisibility(View.VISIBLE);
			}
			else chat.setVisibility(View.INVISIBLE);
			chat.setOnClickListener(new View.OnClickListener() {
				public void onClick(View vv) {
					v = vv;
						AlertDialog.Builder builder = new AlertDialog.Builder(lcontext);
						builder.setTitle(lcontext.getText(R.string.delete_confirmText));
						builder.setPositiveButton(lcontext.getText(R.string.yes_textospeech), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								MyDb dbb = new MyDb(lcontext);
								 dbb.openDataBase();
							
								 // Result rows are deleted by date and hour. Review rows use the
								 // check name plus date plus hour: "one" in questionreview, others
								 // in spelling.
								 if(ResultActivity.check.equalsIgnoreCase("one"))
									{
										 dbb.deleteResults(mData3.get((Integer) v.getTag()), mData4.get((Integer) v.getTag()), "results");
										 dbb.deleteResultReview("one" + mData3.get((Integer) v.getTag()) + mData4.get((Integer) v.getTag()) , "questionreview");
									}
									else if(ResultActivity.check.equalsIgnoreCase("two"))
									{
										dbb.deleteResults(mData3.get((Integer) v.getTag()), mData4.get((Integer) v.getTag()), "results");
										dbb.deleteResultReview("two" + mData3.get((Integer) v.getTag()) + mData4.get((Integer) v.getTag()) , "spelling");
									}
									else if(ResultActivity.check.equalsIgnoreCase("three"))
									{
										dbb.deleteResults(mData3.get((Integer) v.getTag()), mData4.get((Integer) v.getTag()), "results");
										dbb.deleteResultReview("three" + mData3.get((Integer) v.getTag()) + mData4.get((Integer) v.getTag()) , "spelling");
									}
									else 
									{
										dbb.deleteResults(mData3.get((Integer) v.getTag()), mData4.get((Integer) v.getTag()), "results");
										dbb.deleteResultReview(ResultActivity.check + mData3.get((Integer) v.getTag()) + mData4.get((Integer) v.getTag()) , "spelling");
									}
								 dbb.close();
							
								 // The same index is removed from all five lists to keep them
								 // aligned. Later rows shift down one: deleting position 1 of 3
								 // makes the old position 2 become 1. notifyDataSetChanged makes
								 // getView re-tag the icons with the new positions.
								 mData.remove((int)((Integer) v.getTag()));
								 mData1.remove((int)((Integer) v.getTag()));
								 mData2.remove((int)((Integer) v.getTag()));
								 mData3.remove((int)((Integer) v.getTag()));
								 mData4.remove((int)((Integer) v.getTag()));
								 notifyDataSetChanged();
								 // When the last row is gone, the context is cast to
								 // ResultActivity and finished. The adapter therefore has to be
								 // built with a ResultActivity as its context for this step.
								 if(mData1.size() == 0)
								 {
									 ((ResultActivity) lcontext).finish();
								 
								 }
								
							}
						});
						builder.setNegativeButton(lcontext.getText(R.string.no_text), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel(); // Cancel dialog without doing anything
							}
						});
						builder.show();
					
					
				}
			});					
			String r_text;
				// The label comes from check: "one", "two", "three" and "five" have their own
				// labels, and any other value gets "Opposite Test".
				if(ResultActivity.check.equalsIgnoreCase("one"))
				{
					r_text = "Multiple choice Test";
				}
				else if(ResultActivity.check.equalsIgnoreCase("two"))
				{
					r_text = "Spelling test";
				}
				else  if(ResultActivity.check.equalsIgnoreCase("three"))
				{
					r_text = "Synonym Test";
				}
				else  if(ResultActivity.check.equalsIgnoreCase("five"))
				{
					r_text = "TTS Spelling Test";
				}
				else
				{
					r_text = "Opposite Test";
				}
			// Rows are numbered from 1, so position 0 with check "two" reads "Spelling test 1".
			holder.QuizzName.setText(r_text + " " + (position+1));
			holder.correct.setText("Correct Answers : " + mData.get(position));
			holder.wrong.setText("Wrong Answers : " + mData1.get(position));
			holder.score.setText("Score : " + mData2.get(position));
			holder.QuizzDate.setText("Quiz Date : " + mData3.get(position));
			holder.Quizzhoure.setText("Quiz hour : " + mData4.get(position));
			ImageView ss = (ImageView) convertView.findViewById(R.id.imageView1);
			// The score text is parsed as an integer. Only scores above 50 get the yes icon, so
			// "50" shows no and "51" shows yes.
			if(Integer.parseInt(mData2.get(position)) > 50 )
			{
				ss.setImageResource(R.mipmap.yes);
			}
			else
			{
				
				ss.setImageResource(R.mipmap.no);
			}

		
		return convertView;
	}
	

	public static class ViewHolder {
		public TextView QuizzName;
		public TextView correct;
		public TextView wrong;
		public TextView score;	
		public TextView QuizzDate;
		public TextView Quizzhoure;

	}
	

}
