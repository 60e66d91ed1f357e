/*
 * Shows DashboardItem entries in a dialog layout, and when an icon is tapped it opens a store page
 * with a viewing intent. openMarket maps the tapped position to a URI: positions 0 to 2 open app
 * detail pages and 3 opens a publisher search. The list order must therefore match those cases.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.safedk.android.utils.Logger;

import java.util.List;

import app.model.DashboardItem;

public class MarketAdapter extends RecyclerView.Adapter<MarketAdapter.MarketViewHolder> {
    Context context;
    List<DashboardItem> items;


    public MarketAdapter(Context context, List<DashboardItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_dialog, parent, false);
        return new MarketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MarketViewHolder holder, final int position) {
        // iconRes must be a drawable id of this app, or getDrawable throws.
        holder.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).iconRes));
        holder.title.setText(items.get(position).getTitle());


        // Only the icon is clickable, not the title or the rest of the row.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMarket(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MarketViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public MarketViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt);
            icon = (ImageView) itemView.findViewById(R.id.imgv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Positions above 3 match no case and do nothing.
     */
    private void openMarket(int position) {
        switch (position) {
            case 0: {
                // An ACTION_VIEW intent with a market: URI is resolved to whichever installed app
                // handles that scheme.
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.themeamoled")));
                break;
            }
            case 1: {
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dreamclock")));
                break;
            }
            case 2: {
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.imageclock")));
                break;
            }
            case 3: {
                // Opens a search for a publisher instead of a details page; the query string,
                // space included, is passed to Uri.parse as it is.
                startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Apps Studio")));
                break;
            }
        }

    }
    /**
     * Logs a fixed message, returns without doing anything for a null intent, and otherwise starts
     * the activity from the given context.
     */
    public static void startActivitySafely(Context context, Intent intent){Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");if (intent == null) return;context.startActivity(intent);}

}
