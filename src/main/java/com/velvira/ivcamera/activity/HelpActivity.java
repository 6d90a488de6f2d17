/*
 * Shows the frequently-asked-questions screen. It fetches a Question object through ApiClient and,
 * on success, binds it to an expandable list where each entry of the question list is a group with
 * exactly one child holding its answer. The callback switches to the UI thread before it creates
 * and sets the adapter. The screen has no presenter, and the list has no adapter until a response
 * arrives.
 */
package com.velvira.ivcamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseActivity;
import com.velvira.ivcamera.bean.HttpCallBackImpl;
import com.velvira.ivcamera.bean.Question;

import app.util.ApiClient;

public class HelpActivity extends AppBaseActivity {


    @Override
    public void initVariables() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();
        ExpandableListView listView = findViewById(R.id.list);
        // The request starts as soon as the views are set up, and its callback is not assumed to
        // run on the main thread, hence the runOnUiThread wrapper.
        ApiClient.getQuestions(this, new HttpCallBackImpl<Question>() {
            @Override
            public void onSuccess(Question question) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each successful response builds a new adapter that replaces whatever the
                        // list held before.
                        QuestionAdapter adapter = new QuestionAdapter(HelpActivity.this, question);
                        listView.setAdapter(adapter);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    public final void initTitle() {
        LinearLayout title = findViewById(R.id.rl_Title);
        TextView titleView = title.findViewById(R.id.tv_TitleName);
        titleView.setText(getString(R.string.normal_problem));
        ImageView leftView = title.findViewById(R.id.iv_Left);
        // The back arrow uses the normal back handling of the activity.
        leftView.setOnClickListener(v -> onBackPressed());
    }

    public class QuestionAdapter extends BaseExpandableListAdapter {

        /**
         * The adapter keeps the given Question and reads getList() on every call, so group counts
         * and texts always reflect that object's current list.
         */
        public Question question;
        public LayoutInflater inflater;


        public QuestionAdapter(Activity activity, Question question) {
            this.inflater = LayoutInflater.from(activity);
            this.question = question;
        }

        @Override
        public int getGroupCount() {
            return question.getList().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every question always has exactly one child, which is its answer text.
            return 1;
        }

        @Override
        public String getGroup(int groupPosition) {
            return question.getList().get(groupPosition).getQuestion();
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            return question.getList().get(groupPosition).getAnswer();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and so are not stable, which matches hasStableIds returning
            // false.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // Standard view recycling: a fresh row is inflated and its holder cached in the tag
            // once, and reused rows fetch the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.super_black_question_title, parent, false);
                holder = new GroupViewHolder();
                holder.textView = convertView.findViewById(R.id.text);
                holder.arrowView = convertView.findViewById(R.id.right_arrow);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            holder.textView.setText(getGroup(groupPosition));
            // The rotation is set in both branches because a recycled row may still carry the
            // rotation from the group it showed before.
            if (isExpanded) {
                holder.arrowView.setRotation(90f);
            } else {
                holder.arrowView.setRotation(0f);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.super_black_answer_title, parent, false);
                holder = new ChildViewHolder();
                holder.textView = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            holder.textView.setText(getChild(groupPosition, childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answer rows are display-only and cannot be selected.
            return false;
        }

        public class GroupViewHolder {
            public TextView textView;
            public ImageView arrowView;
        }

        public class ChildViewHolder {
            public TextView textView;
        }
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.super_black_help;
    }
}
