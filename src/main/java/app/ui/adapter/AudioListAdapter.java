/*
 * Feeds an ExpandableListView with files grouped into lists, one child row per file. Group headers
 * show the first file's creation time, rotate an arrow when expanded and report every path in the
 * group through a select-all click. Child rows show the file's date and duration. In selection
 * mode rows show a checkbox ticked when their path is in the selected list, and both row taps and
 * checkbox changes go to the listener, which must add or remove paths and refresh, since the
 * adapter does neither.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.bean.FileViewBean;

import app.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioListAdapter extends BaseExpandableListAdapter {

    public LayoutInflater inflater;

    /**
     * Each inner list is one group; the header reads its element 0, so groups must not be empty.
     * Starts as an immutable empty list so counts are zero before setGroups.
     */
    public List<List<FileViewBean>> groups;

    public AudioSelectionListener listener;

    public boolean selectionMode;

    /**
     * Swapped for the caller's list by enterSelectionMode, so the caller's later edits show after
     * a refresh, and exitSelectionMode clears the caller's list.
     */
    public ArrayList<String> selectedPaths;

    public AudioListAdapter(Activity activity, boolean detail) {
        inflater = LayoutInflater.from(activity);
        groups = Collections.emptyList();
        selectedPaths = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public List<FileViewBean> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition,  int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final AudioGroupViewHolder holder;
        // Child views are inflated and cached only for a new row; a recycled row brings its holder
        // in the tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_media_view_list, parent, false);

            holder = new AudioGroupViewHolder();

            holder.dateView = convertView.findViewById(R.id.tv_Date);
            holder.selectAllView = convertView.findViewById(R.id.tv_SelectAll);
            holder.arrowView = convertView.findViewById(R.id.iv_RightArrow);

            convertView.setTag(holder);
        }else {
            holder = (AudioGroupViewHolder) convertView.getTag();
        }

        // 设置日期
        holder.dateView.setText(
                DateFormatUtils.formatWithPattern("yyyy-MM-dd HH:mm:ss", getGroup(groupPosition).get(0).getCreateTime())
        );

        if (isExpanded) {
            holder.arrowView.setRotation(90);
        } else {
            holder.arrowView.setRotation(0);
        }

        // Set again on every bind because a recycled header may have served another group; the
        // group is read at click time, so the paths follow the current data.
        holder.selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                for (FileViewBean fileViewBean : getGroup(groupPosition)) {
                    paths.add(fileViewBean.getFilePath());
                }

                listener.onSelectAll(paths);
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final FileViewBean file;
        final ItemViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.component_common_audio_item, parent, false);

            holder = new ItemViewHolder();

            holder.nameView = convertView.findViewById(R.id.name);
            holder.lengthView = convertView.findViewById(R.id.length);
            holder.checkBox = convertView.findViewById(R.id.cb);
            holder.iconView = convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        }else{
            holder = (ItemViewHolder) convertView.getTag();
        }

        // There is one child per file, so the child position indexes the group directly.
        file = getGroup(groupPosition).get(childPosition);
        holder.nameView.setText(DateFormatUtils.formatWithPattern("yyyy-MM-dd", file.getCreateTime()));
        holder.lengthView.setText(DateFormatUtils.formatDuration(file.getDuration()));

        if(selectionMode){
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        }

        // 监听事件
        final CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
            if (listener != null) {
                listener.onItemClick(file.getFilePath(), file.getFileName());
            }
        };
        // The tick shows whether the file now shown is selected; the old listener goes first, so
        // setting it selects nothing. Replacing the listener ties a recycled checkbox to this file.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedPaths.contains(file.getFilePath()));
        holder.checkBox.setOnCheckedChangeListener(checkedChangeListener);

        // A tap on the row reports the same path and name as a checkbox change, so both lead to
        // the same listener call.
        convertView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(file.getFilePath(), file.getFileName());
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list's own child-click handling out; rows handle taps through
        // their own listeners.
        return false;
    }

    /**
     * Keeps the given list by reference instead of copying it, then redraws every row with
     * checkboxes.
     */
    public void enterSelectionMode(ArrayList<String> selectedMediaPathList) {
        this.selectionMode = true;
        this.selectedPaths = selectedMediaPathList;
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        this.selectionMode = false;
        // Clears the list in place, which also empties the caller's list if it came from
        // enterSelectionMode.
        this.selectedPaths.clear();
        notifyDataSetChanged();
    }

    public void setGroups(List<List<FileViewBean>> groups) {
        // Stored as given, not copied; later changes to it appear only after another notify.
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setListener(AudioSelectionListener listener) {
        this.listener = listener;
    }

    public class ItemViewHolder {
        public TextView nameView;
        public TextView lengthView;
        public CheckBox checkBox;
        public ImageView iconView;
    }

    public class AudioGroupViewHolder{
        public TextView dateView;
        public TextView selectAllView;
        public ImageView arrowView;
    }

    public interface AudioSelectionListener {
        void onItemClick(String filePath, String fileName);
        void onSelectAll(List<String> paths);
    }
}
