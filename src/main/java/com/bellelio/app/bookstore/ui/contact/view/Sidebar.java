/*
 * Draws a vertical A to Z plus # index and, while touched, scrolls the attached ListView to the
 * section whose title matches the letter under the finger. onDraw sets sectionHeight, which
 * indexForY uses to turn a touch Y into a letter; setHeaderTextAndScroll looks that letter up
 * among the ContactAdapter's sections and shows it in a floating header found in the parent view.
 * Touches scroll nothing until setListView has been called.
 */
package com.bellelio.app.bookstore.ui.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelio.app.bookstore.R;
import com.bellelio.app.bookstore.ui.contact.adater.ContactAdapter;
import com.bellelio.app.bookstore.utils.AppUtils;
import com.orhanobut.logger.Logger;

public class Sidebar extends View {
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private TextView floatingHeader;
	private Paint textPaint;
	private ListView listView;
	private Context context;
	private float sectionHeight;

	public void setListView(ListView listView) {
		this.listView = listView;
	}
	
	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}
	
	private void initPaint() {
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(AppUtils.dipToPxInt(context, 12));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellPositionX = getWidth() / 2;
		// Cell height is the view height split evenly over 27 letters; the division is on ints, so
		// a 540 px tall bar gives 20, and letter i is drawn with its baseline at 20 * (i + 1).
		sectionHeight = getHeight() / letters.length;
		
		for (int i = (letters.length - 1); i > -1; i--) {
			String letterStr = letters[i];
			canvas.drawText(letterStr, cellPositionX, sectionHeight * (i + 1), textPaint);
		}
	}

	/**
	 * 获取要滑动的index
	 */
	private int indexForY(float y) {
		// Truncating division picks the cell: with 20 px cells, y = 75 gives 3, which is "D".
		// Touches above or below the bar are clamped to the first or last letter.
		int index = (int) (y / sectionHeight);
		if (index < 0) {
			index = 0;
		} else if (index > (letters.length - 1)) {
			index = letters.length - 1;
		}
		return index;
	}

	private void setHeaderTextAndScroll(MotionEvent event) {
		if (listView == null)
			return;
		String header = letters[indexForY(event.getY())];
		floatingHeader.setText(header);
		ListAdapter listadapter = listView.getAdapter();
		ContactAdapter adapter = null;
		
		// ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
		// added, so the ContactAdapter has to be unwrapped first.
		if (listadapter instanceof HeaderViewListAdapter) {
			adapter = (ContactAdapter) ((HeaderViewListAdapter) listadapter)
					.getWrappedAdapter();
		} else if (listadapter instanceof ContactAdapter) {
			adapter = (ContactAdapter) listadapter;
		}
		if (adapter != null) {
			String[] sections = (String[]) adapter.getSections();
			try {
				// Stops at 1 so the leading "↑" section is never matched; a letter with no
				// matching section leaves the list where it is. "A" jumps to row 0 rather than to
				// its section start, so rows before the first A section are reached too.
				for (int i = sections.length - 1; i > 0; i--) {
					if (sections[i].equals(header)) {
						if("A".equals(header)){
							listView.setSelection(0);
						}else{
							listView.setSelection(adapter.getPositionForSection(i));
						}
						break;
					}
				}
			}catch (Exception e){
				Logger.d("setHeaderTextAndscroll",e.getMessage());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The floating header is looked up in the parent on the first press and kept for later
			// touches.
			if (floatingHeader == null) {
				ViewParent viewParent = this.getParent();
				View view = (View) viewParent;
				floatingHeader = view.findViewById(R.id.floating_header);
			}
			setHeaderTextAndScroll(event);
			floatingHeader.setVisibility(View.VISIBLE);
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			// Returning true on the down event keeps the following move and up events coming to
			// this view.
			result = true;			break;
			
		case MotionEvent.ACTION_MOVE:
			setHeaderTextAndScroll(event);
			result = true;
			break;
			
		case MotionEvent.ACTION_CANCEL:
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			result = true;
			break;
			
		case MotionEvent.ACTION_UP:
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			result = true;
			break;
			
		default:
			result = super.onTouchEvent(event);
		}
		return result;
	}
}
