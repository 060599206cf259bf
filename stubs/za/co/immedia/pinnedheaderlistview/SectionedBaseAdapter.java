// Stand-in for the pinned-header list's SectionedBaseAdapter: lays the sections out as a header row followed by that section's item rows.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    // 列表行号 -> {分组, 组内位置}，组头的组内位置为 -1
    int[] locate(int row) {
        for (int s = 0; s < getSectionCount(); s++) {
            int n = getCountForSection(s) + 1;
            if (row < n) return new int[]{s, row - 1};
            row -= n;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public int getCount() {
        int n = 0;
        for (int s = 0; s < getSectionCount(); s++) n += getCountForSection(s) + 1;
        return n;
    }

    @Override
    public Object getItem(int row) {
        int[] p = locate(row);
        return p[1] < 0 ? null : getItem(p[0], p[1]);
    }

    @Override
    public long getItemId(int row) {
        int[] p = locate(row);
        return p[1] < 0 ? 0 : getItemId(p[0], p[1]);
    }

    /**
     * This stub fixes the count at two, one type for headers and one for items, while the library
     * adds up getSectionHeaderViewTypeCount and getItemViewTypeCount, which subclasses can
     * override.
     */
    @Override
    public int getViewTypeCount() { return 2; }

    @Override
    public int getItemViewType(int row) { return locate(row)[1] < 0 ? 0 : 1; }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        int[] p = locate(row);
        return p[1] < 0 ? getSectionHeaderView(p[0], convertView, parent) : getItemView(p[0], p[1], convertView, parent);
    }
}
