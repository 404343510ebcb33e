package cn.fq100.lejiao.h5.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.fq100.lejiao.h5.R;
import cn.fq100.lejiao.h5.fragment.ClassroomFragment;
import cn.fq100.lejiao.h5.fragment.MessageFragment;
import cn.fq100.lejiao.h5.fragment.MyFragment;
import cn.fq100.lejiao.h5.fragment.TeachFragment;
import cn.fq100.lejiao.h5.helper.LeJiaoApiHelper;
import cn.fq100.lejiao.h5.helper.SharedPreferencesHelper;
import cn.fq100.lejiao.h5.model.JsonResultModel;

/**
 * Launcher screen: four tabs (teach, classroom, message, my). All four fragments are added once and
 * switched with show/hide, so each keeps its state. The message tab carries an unread mark.
 */
public class MainActivity extends BaiduStatActivity implements View.OnClickListener {
    private static final int TAB_TEACH = 0;
    private static final int TAB_CLASSROOM = 1;
    private static final int TAB_MESSAGE = 2;
    private static final int TAB_MY = 3;

    private static final String[] TAGS = {"teach", "classroom", "message", "my"};
    private static final String STATE_TAB = "currentTab";

    /**
     * The current instance, set in onCreate. Other screens and the push receiver reach the unread
     * mark through it.
     */
    private static MainActivity instance;

    private Fragment[] fragments = new Fragment[4];
    private TextView[] tabs;
    private View messageDot;
    private int currentTab = TAB_TEACH;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);

        tabs = new TextView[]{
                (TextView) findViewById(R.id.main_tv_teach),
                (TextView) findViewById(R.id.main_tv_classroom),
                (TextView) findViewById(R.id.main_tv_message),
                (TextView) findViewById(R.id.main_tv_my)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        messageDot = findViewById(R.id.main_iv_message_dot);
        messageDot.setVisibility(View.GONE);

        // After a re-creation the fragment manager has restored the fragments already; only the
        // missing ones are created.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = newFragment(i);
                ft.add(R.id.main_fl_content, fragments[i], TAGS[i]);
            }
        }
        ft.commit();

        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(STATE_TAB, TAB_TEACH);
        }
        selectTab(currentTab);

        checkNoReadMessage();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case TAB_TEACH:
                return new TeachFragment();
            case TAB_CLASSROOM:
                return new ClassroomFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            default:
                return new MyFragment();
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (view == tabs[i]) {
                selectTab(i);
                break;
            }
        }
    }

    /**
     * Shows the fragment of the given tab, hides the others and marks the tab as active.
     */
    private void selectTab(int index) {
        currentTab = index;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                ft.show(fragments[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.colorGreen));
            } else {
                ft.hide(fragments[i]);
                tabs[i].setTextColor(getResources().getColor(R.color.colorGrey));
            }
        }
        ft.commit();
    }

    /**
     * Switches to the classroom tab.
     */
    public void selectClassroom() {
        selectTab(TAB_CLASSROOM);
    }

    /**
     * Shows (true) or hides (false) the unread mark on the message tab.
     */
    public void receiveMessage(final boolean hasMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageDot != null) {
                    messageDot.setVisibility(hasMessage ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Asks the server for the unread count when signed in; the count is the answer's msg, as with
     * readMessage. Signed out, the mark is hidden.
     */
    private void checkNoReadMessage() {
        if (SharedPreferencesHelper.getUserToken(this) == null) {
            receiveMessage(false);
            return;
        }
        JsonResultModel jsonResultModel = LeJiaoApiHelper.getNoReadMessageCount();
        if (jsonResultModel.isSuccess()) {
            try {
                receiveMessage(Integer.valueOf(jsonResultModel.getMsg().trim()) > 0);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The tabs start settings, login and location (1001) and profile and safety (1009) through this
     * activity. On RESULT_OK the sign-in or location may have changed: the teach and message tabs
     * are re-created (neither has a public reload that resets it), the my tab reloads through
     * loadData, and the unread mark is checked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1001 || requestCode == 1009) && resultCode == RESULT_OK) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            for (int i : new int[]{TAB_TEACH, TAB_MESSAGE}) {
                ft.remove(fragments[i]);
                fragments[i] = newFragment(i);
                ft.add(R.id.main_fl_content, fragments[i], TAGS[i]);
                if (i != currentTab) {
                    ft.hide(fragments[i]);
                }
            }
            ft.commit();

            // loadData writes the bound views, so it needs the fragment's view.
            if (fragments[TAB_MY].getView() != null) {
                ((MyFragment) fragments[TAB_MY]).loadData();
            }

            checkNoReadMessage();
        }
    }
}
