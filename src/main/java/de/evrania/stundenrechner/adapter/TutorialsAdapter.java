package de.evrania.stundenrechner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.evrania.stundenrechner.R;
import de.evrania.stundenrechner.rowitem.TutorialsItem;

import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter for tutorial rows, with selection handled by SelectableAdapter and clicks
 * by the ViewHolder's ClickListener.
 */
public class TutorialsAdapter extends SelectableAdapter<TutorialsAdapter.ViewHolder> {
	
	/**
	 * The tag is taken from YearAdapter's class name, so log entries from this class show up under
	 * that name.
	 */
	private static final String TAG = YearAdapter.class.getSimpleName();
	
	private static final int TYPE_INACTIVE = 0;   // Says the viewtype is not active
	private static final int TYPE_ACTIVE = 1;
	//Listener refereced from the adapter
	private ViewHolder.ClickListener clickListener;
	
	//Context
	Context context;
	
	// Create the basic adapter extending from RecyclerView.Adapter
	// Note that we specify the custom ViewHolder which gives us access to our views
	
	//Meine Daten
	List<TutorialsItem> items = Collections.emptyList(); 
	
	private float density;	
	
	public TutorialsAdapter(ViewHolder.ClickListener clickListener, List<TutorialsItem> listItems, Context context) {
		this.clickListener = clickListener;
		this.items = listItems;
		this.context = context;		
	}
	
	 @Override
    public TutorialsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		
		  View view = null;
		  
		  view =
                  LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_tutorials_list_layout, viewGroup, false);        

          return new ViewHolder(view, clickListener);
    }
	
	@Override
    public int getItemViewType(int position) {
        return items.get(position).isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;

    }

	ViewHolder holder;

	@Override
	public void onBindViewHolder(final TutorialsAdapter.ViewHolder holder, int position) {	
		
		final TutorialsItem item = items.get(position);		
		
		this.holder = holder;
		
		// The texts are set from the item; when both are empty, a recycled holder is cleared so it
		// keeps no previous row's text. getTitle() and getNotes() must not return null here.
		if(item.getTitle().length() > 0 || item.getNotes().length() > 0){
			
			holder.textViewTitle.setText(String.valueOf(item.getTitle()));					
			holder.textViewNotes.setText(String.valueOf(item.getNotes()));					
		} else {
			holder.textViewTitle.setText("");
			holder.textViewNotes.setText("");
		}
		
		//Selected State
		if (isSelected(position)) {
			// Both branches set the state so that selection does not carry over through recycled
			// views.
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
		final TextView textViewTitle;
		final TextView textViewNotes;
		
		View selectedOverlay;

		private ClickListener listener;

		public ViewHolder(View itemView, ClickListener listener) {
			
			super(itemView);

			//Layout´s
			this.itemLayout = (LinearLayout)itemView.findViewById(R.id.itemLayout);		
			
			//Views		
			this.textViewTitle = (TextView)itemView.findViewById(R.id.textViewTitle);
			this.textViewNotes = (TextView)itemView.findViewById(R.id.textViewNotes);
			
			this.listener = listener;
			itemView.setOnClickListener(this);  // Handle item click
			itemView.setOnLongClickListener(this);   // Handle item long click
		}

		//Handle item click
		@Override
		public void onClick(View v) {
			// The position is read at click time, so it reflects where the holder is bound at that
			// moment.
			if (listener != null) listener.onItemClicked(getPosition());
		}

		//Handle item long click
		@Override
		public boolean onLongClick(View v) {		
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
