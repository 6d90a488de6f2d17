package lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    public Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), new FrameLayout(inflater.getContext()), false);
        initViews(view, savedInstanceState);
        setupWindowAttr(view);
        return view;
    }

    public abstract int getContentViewLayoutID();

    public void initVariables() {
    }

    public abstract void initViews(View contentView, Bundle savedInstanceState);

    public void setupWindowAttr(View contentView) {
    }

    public View findViewFromLayout(View contentView, int id) {
        return contentView.findViewById(id);
    }
}
