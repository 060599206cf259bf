// Stand-in for the pinned-header list's PinnedHeaderListView: a plain ListView whose click listener reports section and position in section.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * This stub draws no pinned header, while the library keeps the current section's header drawn at
 * the top of the list.
 */
public class PinnedHeaderListView extends ListView {
    public PinnedHeaderListView(Context context, AttributeSet attrs) { super(context, attrs); }

    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
            int[] p = ((SectionedBaseAdapter) parent.getAdapter()).locate(row);
            if (p[1] < 0) onSectionClick(parent, view, p[0], id);
            else onItemClick(parent, view, p[0], p[1], id);
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }
}
