/*
 * Backs a quiz results list. Each addItem call appends one question as seven parallel strings: the
 * question, options A to D, the correct answer and the user's answer. getView renders row n from
 * index n of every list, numbered Q1, Q2 and so on from the position. It compares the user's
 * answer to the correct one ignoring case, choosing green text with the correct icon or red text
 * with the wrong icon. Inflated rows keep their TextViews in a ViewHolder tag, so recycled rows
 * skip the lookups.
 */
package solnorio.levelthree.learnenglish.nu;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

public class MultiResultReviewAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private ArrayList<String> mData = new ArrayList<String>();
	private ArrayList<String> mData1 = new ArrayList<String>();
	private ArrayList<String> mData2 = new ArrayList<String>();
	private ArrayList<String> mData3 = new ArrayList<String>();
	private ArrayList<String> mData4 = new ArrayList<String>();
	private ArrayList<String> mData5 = new ArrayList<String>();
	private ArrayList<String> mData6 = new ArrayList<String>();
	private ArrayList<Integer> mImg = new ArrayList<Integer>();
	private ArrayList<Integer> mImg1 = new ArrayList<Integer>();
	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	Context lcontext;
	private LayoutInflater mInflater;

	public MultiResultReviewAdapter(Context c) {

		lcontext = c;
		mInflater = (LayoutInflater) lcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * All seven lists must grow together, because the getters and getView index them by the same
	 * position; notifyDataSetChanged refreshes the list after each append.
	 */
	public void addItem(final String item, final String item1,
			final String item2, final String item3, final String item4,
			final String item5, String item6) {
		mData.add(item);
		mData1.add(item1);
		mData2.add(item2);
		mData3.add(item3);
		mData4.add(item4);
		mData5.add(item5);
		mData6.add(item6);
		notifyDataSetChanged();
	}

	/**
	 * Joins the texts of options C and D, e.g. "cat" and "dog" give "catdog".
	 */
	public String getCode(int pos) {
		return (mData3.get(pos) + mData4.get(pos));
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created on every call but is replaced by the tagged one when convertView
		// is reused.
		ViewHolder holder = new ViewHolder();

		View row = convertView;
		if (row == null) {
			row = mInflater.inflate(R.layout.result_overview, parent, false);
			holder.Question = (TextView) row.findViewById(R.id.textView1);
			holder.optionA = (TextView) row.findViewById(R.id.textView2);
			holder.optionB = (TextView) row.findViewById(R.id.textView3);
			holder.optionC = (TextView) row.findViewById(R.id.textView4);
			holder.optionD = (TextView) row.findViewById(R.id.textView5);
			holder.uAnswer = (TextView) row.findViewById(R.id.textView6);
			holder.cAnswer = (TextView) row.findViewById(R.id.textView7);
			row.setTag(holder);			
		} else {
			holder = (ViewHolder) row.getTag();
		}
		holder.Question.setText("Q" + (position + 1) + ": "
				+ mData.get(position));
		holder.optionA.setText("A : " + mData1.get(position));
		holder.optionB.setText("B : " + mData2.get(position));
		holder.optionC.setText("C : " + mData3.get(position));
		holder.optionD.setText("D : " + mData4.get(position));
		holder.uAnswer.setText("Your Answer: " + mData6.get(position));
		holder.cAnswer.setText("Correct Answer: " + mData5.get(position));
		ImageView chat = (ImageView) row.findViewById(R.id.imageView1);
		// Colors and the icon are set on every bind, so a recycled row never keeps the previous
		// question's green or red.
		holder.cAnswer.setTextColor(Color.parseColor("#85ADAD"));
		// The comparison ignores case, so a user answer "b" matches a correct answer "B" and is
		// shown as correct.
		if (mData6.get(position).equalsIgnoreCase(mData5.get(position))) {
			holder.uAnswer.setTextColor(Color.parseColor("#00BB00"));
			Log.i("ans color", mData6.get(position));
			chat.setImageResource(R.mipmap.correct);
		} else {
			holder.uAnswer.setTextColor(Color.RED);
			chat.setImageResource(R.mipmap.wrong);
			
		}

		return row;
	}

	public static class ViewHolder {
		public TextView Question;
		public TextView optionA;
		public TextView optionB;
		public TextView optionC;
		public TextView optionD;
		public TextView uAnswer;
		public TextView cAnswer;
	}
}
