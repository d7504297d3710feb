/*
 * Binds a list of MonthItem objects to RecyclerView rows, each showing the month, hours, pause,
 * work, vacation and sick counts and a euro sum. Hours and pause are shown as a one-decimal number
 * or through Controls.decimalToTime, depending on AppConst.SETTINGS_HOURS_IN_DECIMAL2. A row's
 * highlighted state comes from isSelected in SelectableAdapter. Touching a row's swap handle
 * starts a drag through OnStartDragListener, but only while no row is selected. Clicks and long
 * clicks are passed on to the ClickListener with the row position.
 */
package de.evrania.stundenrechner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.app.AppConst;
import de.evrania.stundenrechner.controls.Controls;
import de.evrania.stundenrechner.helper.OnStartDragListener;
import de.evrania.stundenrechner.rowitem.MonthItem;

import java.util.Collections;
import java.util.List;

public class MonthAdapter extends SelectableAdapter<MonthAdapter.ViewHolder> {
	
	private static final String TAG = "MonthAdapter";
	
	/**
	 * The view type follows isActive, but onCreateViewHolder inflates the same layout for both
	 * types.
	 */
	private static final int TYPE_INACTIVE = 0;   // Says the viewtype is not active
	private static final int TYPE_ACTIVE = 1;
	//Listener refereced from the adapter
	private ViewHolder.ClickListener clickListener;
	
	private final OnStartDragListener mDragStartListener;
	
	//Context
	Context context;
	
	// Create the basic adapter extending from RecyclerView.Adapter
	// Note that we specify the custom ViewHolder which gives us access to our views
	
	//Meine Daten
	List<MonthItem> items = Collections.emptyList(); 
	
	private float density;	
	
	/**
	 * The list is kept by reference, so later changes to the caller's list appear once the adapter
	 * is notified.
	 */
	public MonthAdapter(ViewHolder.ClickListener clickListener, List<MonthItem> listItems, Context context, OnStartDragListener dragListener) {
		this.clickListener = clickListener;
		this.items = listItems;
		this.context = context;	
		
		mDragStartListener = dragListener;
	}
	
	 @Override
    public MonthAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		
		  View view = null;
		  
		  view =
                  LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_month_list_layout, viewGroup, false);        

          return new ViewHolder(view, clickListener);
    }
	
	@Override
    public int getItemViewType(int position) {
        return items.get(position).isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;

    }

	/**
	 * Holds the most recently bound holder and is overwritten on each bind.
	 */
	ViewHolder holder;
	
	@Override
	public void onBindViewHolder(final MonthAdapter.ViewHolder holder, int position) {	
		
		final MonthItem item = items.get(position);
		
		this.holder = holder;
		
		holder.textViewMonth.setText(item.getMonth());
		
		// Start a drag whenever the handle view it touched
		holder.imageViewSwap.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	
            	// Only the first touch (ACTION_DOWN) starts a drag; returning false below leaves
            	// the event unconsumed so other touch handling still runs.
            	if (MotionEventCompat.getActionMasked(event) ==MotionEvent.ACTION_DOWN) {
            		
            		// Dragging is blocked while any row is selected, keeping reordering apart from
            		// multi-selection.
            		if(getSelectedItemCount() <= 0){
            			mDragStartListener.onStartDrag(holder);
            		}
     
    			}
            	
                return false;
            }
        });
		
		// A pause of zero or less shows "--" instead of a number.
		if(item.getPause() > 0.0f){
			
			if(AppConst.SETTINGS_HOURS_IN_DECIMAL2){
				holder.textViewPause.setText(Controls.setDecimalFloat(item.getPause(), 1));
			}else{
				holder.textViewPause.setText(Controls.decimalToTime(item.getPause()));
			}
		}else{
			holder.textViewPause.setText("--");
		}
		
		if(item.getHours() > 0.0f){
			
			if(AppConst.SETTINGS_HOURS_IN_DECIMAL2){
				holder.textViewHours.setText(Controls.setDecimalFloat(item.getHours(), 1));
			}else{
				holder.textViewHours.setText(Controls.decimalToTime(item.getHours()));
			}
		}else{
			holder.textViewHours.setText("--");
		}
		
		if(item.getWorkCount() > 0){
			
			holder.textViewWorkCount.setText(String.valueOf(item.getWorkCount()));
		}else{
			holder.textViewWorkCount.setText("--");
		}
		
		// Visibility is set in both branches because holders are reused and would otherwise keep
		// the previous row's state.
		if(item.getVacationCount() > 0){
			
			holder.layoutVacation.setVisibility(View.VISIBLE);
			
			holder.textViewVacationCount.setText(String.valueOf(item.getVacationCount()));
		}else{
			
			holder.layoutVacation.setVisibility(View.GONE);
			
			holder.textViewVacationCount.setText("--");
		}
		
		if(item.getSickCount() > 0){
			
			holder.layoutSick.setVisibility(View.VISIBLE);
			
			holder.textViewSickCount.setText(String.valueOf(item.getSickCount()));
		}else{
			
			holder.layoutSick.setVisibility(View.GONE);
			
			holder.textViewSickCount.setText("--");
		}
		
		if(true){
			//Show euro value in month item list
			holder.textViewSumme.setText("\u20ac " + Controls.setDecimalFloat(item.getSumme(), 2));			
		}
		
		
		//Selected State
		if (isSelected(position)) {
			// The selected flag is set in both branches so a reused holder drops the highlight of
			// its previous row.
			holder.itemLayout.setSelected(true);
				
		} else {
			holder.itemLayout.setSelected(false);
		}
		
		System.out.println("Update!!!!!!!!!!!!!!!!!");
	}	

	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	
	//View Holder Class
	// ViewHolder class which implements onClickListener handled through ClickListener
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		private static final String TAG = "ViewHolder";
		
		//Views
		final LinearLayout itemLayout;
		private ImageView imageViewSwap;
		final TextView textViewMonth;
		final TextView textViewHours;
		final TextView textViewPause;
		final TextView textViewSumme;
		final TextView textViewWorkCount;
		final TextView textViewVacationCount;
		final TextView textViewSickCount;
		
		//Layout´s
		final LinearLayout layoutWork;
		final LinearLayout layoutVacation;
		final LinearLayout layoutSick;
		
		View selectedOverlay;

		private ClickListener listener;

		public ViewHolder(View itemView, ClickListener listener) {
			
			super(itemView);

			//Layout´s
			this.itemLayout = (LinearLayout)itemView.findViewById(R.id.itemLayout);		
			
			//Views
			this.imageViewSwap = (ImageView)itemView.findViewById(R.id.imageViewSwap);
			this.textViewMonth = (TextView)itemView.findViewById(R.id.textViewMonth);
			this.textViewHours = (TextView)itemView.findViewById(R.id.textViewHours);
			this.textViewPause = (TextView)itemView.findViewById(R.id.textViewPause);
			this.textViewSumme = (TextView)itemView.findViewById(R.id.textViewSumme);	
			this.textViewWorkCount = (TextView)itemView.findViewById(R.id.textViewWorkCount);
			this.textViewVacationCount = (TextView)itemView.findViewById(R.id.textViewVacationCount);
			this.textViewSickCount = (TextView)itemView.findViewById(R.id.textViewSickCount);

			//Layout´s
			this.layoutWork = (LinearLayout)itemView.findViewById(R.id.layoutWork);
			this.layoutVacation = (LinearLayout)itemView.findViewById(R.id.layoutVacation);
			this.layoutSick = (LinearLayout)itemView.findViewById(R.id.layoutSick);
			
			this.listener = listener;
			itemView.setOnClickListener(this);  // Handle item click
			itemView.setOnLongClickListener(this);   // Handle item long click
		}

		//Handle item click
		@Override
		public void onClick(View v) {
			// Without a listener a click is ignored.
			if (listener != null) listener.onItemClicked(getPosition());
		}

		//Handle item long click
		@Override
		public boolean onLongClick(View v) {		
			// Returns false when there is no listener, so the long click is not consumed.
			return listener != null && listener.onItemLongClicked(getPosition()); 
		}

		public interface ClickListener {
			//Called when the item is clicked
			void onItemClicked(int position);
			//Called when the item is long clicked
			boolean onItemLongClicked(int position);
		}
	}
	
}
