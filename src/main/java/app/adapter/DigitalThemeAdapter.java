/*
 * Binds a list of drawable ids to inflated theme cells. Each cell is drawn by
 * ShowDigitalTheme.showTheme from its id and the style flags held by the adapter, and the length
 * of the list sets the item count.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnotec.R;
import com.selnotec.Views.Activity.ShowDigitalTheme;

import java.util.ArrayList;

/**
 * One theme face per drawable id, drawn as the theme flags say; fun backgrounds draw like plain
 * themes. Clicks are handled by the list's RecyclerItemClickListener.
 */
public class DigitalThemeAdapter extends RecyclerView.Adapter<DigitalThemeAdapter.ThemeViewHolder> {
    Context context;
    ArrayList<Integer> themeIds;
    /**
     * These boxed flags pass unchanged to every bind, so all cells of one adapter share the same
     * style.
     */
    Boolean blackTheme, squareTheme, circleTheme, simpleTheme;

    public DigitalThemeAdapter(Context context, ArrayList<Integer> themeIds, Boolean blackTheme, Boolean squareTheme,
                               Boolean circleTheme, Boolean funBackground, Boolean simpleTheme) {
        this.context = context;
        this.themeIds = themeIds;
        this.blackTheme = blackTheme;
        this.squareTheme = squareTheme;
        this.circleTheme = circleTheme;
        this.simpleTheme = simpleTheme;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_theme, parent, false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        // position indexes themeIds directly, so the list must not change unless the adapter is
        // notified to match.
        ShowDigitalTheme.showTheme(context, holder.itemView, themeIds.get(position), blackTheme, squareTheme,
                circleTheme, simpleTheme);
    }

    @Override
    public int getItemCount() {
        return themeIds.size();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ThemeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
