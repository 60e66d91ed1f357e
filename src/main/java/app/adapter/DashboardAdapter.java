/*
 * Renders dashboard tiles from a list of DashboardItem entries, each showing the item's icon and
 * title in a card. The holder also looks up several extra views: the pro view and its text, the
 * version text and view, and the version info button. These are stored in adapter fields rather
 * than on the holder, so each new holder overwrites them with its own views.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import app.model.DashboardItem;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {
    Context context;
    List<DashboardItem> items;


    public DashboardAdapter(Context context, List<DashboardItem> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * creating singleitem_dashboard xml for this recycleview so each item in cardview is visible
     */
    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_dashboard, parent, false);
        return new DashboardViewHolder(view);
    }

    /**
     * binding data on ui element
     */
    @Override
    public void onBindViewHolder(final DashboardViewHolder holder, final int position) {
        // Makes the card visible on every bind, whatever the layout's default is.
        holder.cardView.setVisibility(View.VISIBLE);

        // iconRes must be a drawable id of this app, because Resources.getDrawable throws for an
        // id that does not resolve.
        holder.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).iconRes));
        holder.title.setText(items.get(position).getTitle());
    }

    /**
     * returning recycleview size
     */
    @Override
    public int getItemCount() {
        // One tile per list entry; an empty list shows no tiles.
        return items.size();
    }

    /**
     * post value to each item position for getting exact position value
     */
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are reused only for the same row.
        return position;
    }


    /**
     * init ui view by using reference id
     */
    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        View cardView;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt);
            icon = (ImageView) itemView.findViewById(R.id.imgv);

            // These assignments go to fields of the enclosing adapter, declared below the holder.
            // After several holders have been created, these fields hold the views of the last
            // one.
            proView = itemView.findViewById(R.id.proview);
            proText = (AppCompatTextView) itemView.findViewById(R.id.protext);
            proVersionText = (AppCompatTextView) itemView.findViewById(R.id.proversiontext);
            proVersionView = itemView.findViewById(R.id.proversionview);
            versionInfoButton = (FloatingActionButton) itemView.findViewById(R.id.versioninfo);
            cardView = itemView.findViewById(R.id.cv);
        }
    }

    View proView;
    View proVersionView;
    AppCompatTextView proText, proVersionText;
    FloatingActionButton versionInfoButton;

}
