/*
 * Feeds an ExpandableListView with files grouped by day, packing each group into rows of three
 * thumbnails. Headers show the group's date, rotate an arrow when expanded and report all paths on
 * select-all. Each thumbnail loads its image and shows time, duration and size when details are
 * on. It reports a tap, a checkbox click and a long press to the listener. Selection mode reveals
 * checkboxes ticked from the selected path list, which the caller owns and updates. The static
 * groupByDate builds the expected group lists from a flat file list.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.bean.FileViewBean;

import app.ui.ImageLoader;
import app.util.CollectionUtils;
import app.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureListAdapter extends BaseExpandableListAdapter {

    public LayoutInflater inflater;
    public Activity activity;

    /**
     * Inner lists must be non-empty, since the header reads element 0 and rows index into them in
     * steps of three.
     */
    public List<List<FileViewBean>> groups;
    public PictureSelectionListener listener;

    /**
     * Set at construction; decides whether bindItem fills or hides the detail texts.
     */
    public boolean showDetails;
    public boolean selectionMode;

    public ArrayList<String> selectedPaths;

    public PictureListAdapter(Activity activity, boolean showDetails) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.groups = Collections.emptyList();
        this.showDetails = showDetails;
        this.selectedPaths = new ArrayList<>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = groups.get(groupPosition).size();
        // Rounds up to whole rows: 7 files give 7/3 = 2 plus 1 for the remainder, so 3 rows, the
        // last holding one picture.
        return (size / 3) + (size % 3 == 0 ? 0 : 1);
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
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_media_view_list, parent, false);

            holder = new GroupViewHolder();

            holder.dateView = convertView.findViewById(R.id.tv_Date);
            holder.selectAllView = convertView.findViewById(R.id.tv_SelectAll);
            holder.arrowView = convertView.findViewById(R.id.iv_RightArrow);

            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // Headers show the day only, matching the same-day grouping from groupByDate.
        holder.dateView.setText(
                DateFormatUtils.formatWithPattern("yyyy-MM-dd", getGroup(groupPosition).get(0).getCreateTime())
        );

        if (isExpanded) {
            holder.arrowView.setRotation(90);
        } else {
            holder.arrowView.setRotation(0);
        }

        // Rebound on every call since the header view may be recycled from another group; paths
        // are gathered at click time.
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
        final PictureListAdapter.ThumbRowHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.component_common_media_thumb, parent, false);
            holder = new PictureListAdapter.ThumbRowHolder();

            // The holder keeps the three frames in order, so frame k shows the k-th file of the
            // row.
            holder.thumbFrames[0] = convertView.findViewById(R.id.fl_Thumb1);
            holder.thumbFrames[1] = convertView.findViewById(R.id.fl_Thumb2);
            holder.thumbFrames[2] = convertView.findViewById(R.id.fl_Thumb3);

            convertView.setTag(holder);
        }else{
            holder = (PictureListAdapter.ThumbRowHolder) convertView.getTag();
        }

        List<FileViewBean> fileList = getGroup(groupPosition);

        // Row 2 of a 7-file group gives begin 6 and end min(9, 7) = 7, so only file 6 is bound,
        // into frame 0.
        int begin = childPosition * 3;
        int end = Math.min(begin + 3, fileList.size());

        // All three frames are hidden first, so a recycled row that last showed three files keeps
        // no stale pictures in the frames a short last row leaves empty.
        for(int i = 0; i < 3; i++){
            holder.thumbFrames[i].setVisibility(View.INVISIBLE);
        }

        for(int ii = begin; ii < end; ii++){
            bindItem(holder.thumbFrames[ii - begin], fileList.get(ii));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    /**
     * Looks up its views on every bind rather than caching them, makes the frame visible, and
     * attaches listeners that capture this file, replacing any left by earlier files.
     */
    public final void bindItem(View view, final FileViewBean file) {
        view.setVisibility(View.VISIBLE);

        ImageView thumbView = view.findViewById(R.id.iv_Thumb);
        ImageView playIconView = view.findViewById(R.id.iv_PlayIcon);
        TextView recordTimeView = view.findViewById(R.id.tv_RecordTime);
        TextView recordDurationView = view.findViewById(R.id.tv_RecordDuration);
        CheckBox checkBox = view.findViewById(R.id.cb_Selected);
        TextView fileSizeView = view.findViewById(R.id.tv_FileSize);

        ImageLoader.loadImageForActivity(activity, file.getFilePath(), thumbView, 0);
        if(showDetails){
            recordTimeView.setText(DateFormatUtils.formatWithPattern("HH时mm分", file.getCreateTime()));
            recordDurationView.setText(DateFormatUtils.formatDuration(file.getDuration()));
            fileSizeView.setText(file.getFileSize());
        }else{
            // Without details the play icon and the time and duration texts are hidden.
            playIconView.setVisibility(View.GONE);
            recordTimeView.setVisibility(View.GONE);
            recordDurationView.setVisibility(View.GONE);
        }

        thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(file.getFilePath(), file.getFileName());
                }
            }
        });

        // This is a click listener rather than a checked-change listener, so the setChecked call
        // below fires nothing; a tap still toggles the box itself before the listener is told.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(file.getFilePath(), file.getFileName());
                }
            }
        });

        thumbView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true only when a listener took the long press, consuming it; otherwise
                // false lets the event go on.
                if(listener != null){
                    listener.onItemLongClick(file.getFilePath(), file.getFileName());
                    return true;
                }

                return false;
            }
        });

        if(selectionMode){
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(selectedPaths.contains(file.getFilePath()));
        }else{
            // INVISIBLE rather than GONE keeps the space the checkbox takes.
            checkBox.setVisibility(View.INVISIBLE);
        }
    }


    public void enterSelectionMode(ArrayList<String> selectedMediaPathList) {
        this.selectionMode = true;
        // Keeps the caller's list by reference; exitSelectionMode later clears that same list.
        this.selectedPaths = selectedMediaPathList;
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        this.selectionMode = false;
        this.selectedPaths.clear();
        notifyDataSetChanged();
    }

    public void setListener(PictureSelectionListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<List<FileViewBean>> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public interface PictureSelectionListener {
        void onItemClick(String filePath, String fileName);
        void onItemLongClick(String filePath, String fileName);
        void onSelectAll(List<String> paths);
    }

    public class ThumbRowHolder{
        public FrameLayout[] thumbFrames;

        public ThumbRowHolder(){
            this.thumbFrames = new FrameLayout[3];
        }
    }

    public class GroupViewHolder{
        public TextView dateView;
        public TextView selectAllView;
        public ImageView arrowView;
    }

    /**
     * 按日期对文件列表进行分组，相邻且同一天的文件归为一组
     */
    public static List<List<FileViewBean>> groupByDate(List<FileViewBean> videoList) {
        // Empty input yields the shared immutable empty list, so callers must not add to it.
        if (CollectionUtils.isEmpty(videoList)) {
            return Collections.emptyList();
        }

        List<List<FileViewBean>> result = new ArrayList<>();

        List<FileViewBean> subList = new ArrayList<>();
        FileViewBean last = videoList.get(0);
        subList.add(last);

        for (int i = 1, size = videoList.size(); i < size; i++) {
            FileViewBean curr = videoList.get(i);
            // Each file is compared only with the one before it, so a list with days A, A, B, A
            // yields [A, A], [B], [A]; the input must be sorted by time to get one group per day.
            if (DateFormatUtils.isSameDayMillis(last.getCreateTime(), curr.getCreateTime())) {
                subList.add(curr);
            } else {
                result.add(subList);
                subList = new ArrayList<>();
                subList.add(curr);
            }
            last = curr;
        }

        // The run still open after the loop has not yet been added, because each add inside the
        // loop is followed by a fresh list, so it is appended here; a single file yields one group
        // of one.
        if (result.isEmpty() || result.get(result.size() - 1) != subList) {
            result.add(subList);
        }

        return result;
    }
}
