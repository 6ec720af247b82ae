/*
 * A slide-up panel for entering a weight with an on-screen keypad, adding a memo and saving both
 * as a history record. show fills the date, goal, weight and BMI fields from a History and Memo,
 * then makes the panel visible. Each key press goes through onClick to input, dot, clear, back,
 * save or hide. The working weight exists only as the text of mWeightView and is parsed back to a
 * float on every key, with BMI recomputed after each change. setUser must be called before show,
 * because setData and notifyChangeWeight read the user's goal and height.
 */
package com.dalravan.life.weighthistory.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalravan.library.common.task.callback.BaseTaskCallback;
import com.dalravan.library.common.util.DateTools;
import com.dalravan.library.common.util.StringUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.model.User;
import com.dalravan.life.weighthistory.task.SaveHistoryTask;
import com.dalravan.life.weighthistory.util.WeightUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

public class WriteView extends LinearLayout implements View.OnClickListener {
    TextView mDateView;
    TextView mGoleView;
    TextView mBmiView;
    TextView mWeightView;
    EditText mMemoView;

    History mHistory;
    Memo mMemo;
    User mUser;
    /**
     * Dot mode: when true, the next digit goes into the tenths place instead of being appended to
     * the whole part. hide, clear, save and back on a whole value all reset it.
     */
    boolean isDot = false;

    BaseTaskCallback<History> mCallback;

    public WriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WriteView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        // The panel starts hidden, so isShow returns false until show is called.
        setVisibility(GONE);

        // 不让点击事件往下(Like ListView)传播
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // 加载视图
        View view = View.inflate(getContext(), R.layout.activity_write, null);

        // 查找视图里的控件
        mDateView = (TextView) view.findViewById(R.id.weight_date);
        mGoleView = (TextView) view.findViewById(R.id.weight_gole);
        mBmiView = (TextView) view.findViewById(R.id.weight_bmi);
        mWeightView = (TextView) view.findViewById(R.id.weight_num);
        mMemoView = (EditText) view.findViewById(R.id.weight_memo);

        // 为控件绑定事件
        Button clickKey;
        clickKey = (Button) view.findViewById(R.id.number_0);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_1);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_2);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_3);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_4);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_5);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_6);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_7);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_8);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_9);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_dot);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_c);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_back);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_cancel);
        clickKey.setOnClickListener(this);
        clickKey = (Button) view.findViewById(R.id.number_save);
        clickKey.setOnClickListener(this);

        // The layout is inflated without a parent, so it is attached here and sized to fill the
        // panel.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUser(User user) {
        mUser = user;
    }

    /**
     * 写入界面是否正在显示
     *
     * @return 显示中返回true
     */
    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }

    /**
     * setData throws IllegalArgumentException for a null history; a null memo is allowed. The
     * slide-up animation is attached before the visibility change so that the change animates.
     */
    public void show(History history, Memo memo) {
        this.setData(history, memo);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);
        this.setAnimation(animation);
        this.setVisibility(VISIBLE);
    }

    public void show() {
        // Starts a blank record for the current time with weight 0, which setData displays as
        // "0.0".
        History history = new History(Calendar.getInstance().getTime(), 0.0F);
        Memo memo = new Memo(Calendar.getInstance().getTime(), "");
        this.show(history, memo);
    }

    public void hide() {
        // Leaving dot mode here means the next show starts by entering whole digits again.
        isDot = false;

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        this.setAnimation(animation);
        this.setVisibility(GONE);
    }

    /**
     * 用体重记录填充界面
     *
     * @param history 体重记录
     * @param memo    备注, 为null时按记录日期新建
     */
    private void setData(History history, Memo memo) {
        if (history == null)
            throw new IllegalArgumentException("History Argument is Not Allow NULL");

        // 根据当前的历史生成备注数据
        if (memo == null) {
            // With no memo given, an empty memo dated like the record is created, so save always
            // has one to write.
            memo = new Memo(history.getDate(), "");
        }

        // 保存历史数据到变量中
        mMemo = memo;
        mHistory = history;

        // 生成目标信息单元格
        String gole = getContext().getResources().getString(R.string.gole_weight) + " ";

        // 生成日期显示单元格
        Calendar cal = Calendar.getInstance();
        cal.setTime(history.getDate());
        mDateView.setText(DateTools.format(cal, "yyyy-MM-dd"));

        // 生成体重显示单元格
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // The "0.0" pattern keeps one decimal, e.g. 72.46 shows as 72.5. DecimalFormat uses the
        // default locale's symbols, which may put a comma in the text; the parsing code turns that
        // comma back into a dot.
        mWeightView.setText(decimalFormat.format(history.getWeight()));

        // 生成目标体重
        mGoleView.setText(gole + WeightUtils.getWeightString(mUser.getGole()));

        /*
         * 生成备注编辑框
		 */
        if (!StringUtils.isEmpty(mMemo.getMemo())) {
            mMemoView.setText(mMemo.getMemo());
        } else {
            mMemoView.setText("");
        }

        // 通知体重数字变化
        notifyChangeWeight();
    }

    /**
     * 当体重发生改变时触发的事件(Like: BMI计算)
     */
    private void notifyChangeWeight() {
        String bmiTitle = getContext().getResources().getString(R.string.bmi) + " ";
        float height = mUser.getHeight();
        // Float.parseFloat only accepts a dot as the decimal separator, so a comma produced by
        // locale formatting is replaced first.
        float weight = Float.parseFloat(mWeightView.getText().toString().replace(',', '.'));
        mBmiView.setText(bmiTitle + WeightUtils.getBMIString(getContext(), height, weight));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_0:
                this.input(0);
                break;
            case R.id.number_1:
                this.input(1);
                break;
            case R.id.number_2:
                this.input(2);
                break;
            case R.id.number_3:
                this.input(3);
                break;
            case R.id.number_4:
                this.input(4);
                break;
            case R.id.number_5:
                this.input(5);
                break;
            case R.id.number_6:
                this.input(6);
                break;
            case R.id.number_7:
                this.input(7);
                break;
            case R.id.number_8:
                this.input(8);
                break;
            case R.id.number_9:
                this.input(9);
                break;
            case R.id.number_dot:
                this.dot();
                break;
            case R.id.number_c:
                this.clear();
                break;
            case R.id.number_back:
                this.back();
                break;
            case R.id.number_save:
                this.save();
                break;
            case R.id.number_cancel:
                this.hide();
                break;
            default:
                break;
        }
    }

    /**
     * 输入体重数字时触发的事件
     *
     * @param num 输入的数字
     */
    private void input(int num) {
        // Builds the number one key at a time. For example, "7.0" then 2 gives 72.0; in dot mode,
        // 72.0 then 5 gives 72.0 + 0.5 = 72.5. The new text comes from float-to-string
        // concatenation, not DecimalFormat.
        float orgNum = Float.parseFloat(mWeightView.getText().toString().replace(",", "."));
        // Only a whole value accepts another digit, so once a non-zero tenth is present, further
        // digit presses change nothing. A tenth of 0 keeps the value whole, so the next digit
        // still goes into the tenths place.
        if (orgNum % 1 == 0) {
            if (isDot) {
                orgNum += num * 0.1f;
            } else {
                // Whole values of 100 or more take no more digits, which limits input to three
                // integer digits. For example, 72.0 then 5 gives 725.0, and after that non-dot
                // digits are ignored.
                if (orgNum < 100) {
                    orgNum = orgNum * 10 + num;
                }
            }
            mWeightView.setText(orgNum + "");
            this.notifyChangeWeight();
        }
    }

    /**
     * 输入小数点时触发的事件
     */
    private void dot() {
        // Only sets the mode; the display shows no dot until a digit is entered.
        isDot = true;
    }

    /**
     * 清除体重时触发的事件
     */
    private void clear() {
        isDot = false;
        mWeightView.setText("0.0");
        this.notifyChangeWeight();
    }

    /**
     * 退格时触发的事件
     */
    private void back() {
        // Backspace removes the tenth first, then whole digits. For example, 72.5 becomes 72.0 and
        // stays in dot mode, so the next digit replaces the tenth; 72.0 becomes 7.0 and leaves dot
        // mode.
        float orgNum = Float.parseFloat(mWeightView.getText().toString().replace(',', '.'));
        if (orgNum % 1 != 0) {
            mWeightView.setText((float) Math.floor(orgNum) + "");
        } else {
            orgNum = (float) Math.floor(orgNum / 10);
            mWeightView.setText(orgNum + "");
            isDot = false;
        }
        this.notifyChangeWeight();
    }

    /**
     * 设置保存回调
     *
     * @param callback 回调处理
     */
    public void setSaveTaskCallback(BaseTaskCallback<History> callback) {
        // The stored callback is handed to every SaveHistoryTask that save creates.
        mCallback = callback;
    }

    /**
     * 保存事件
     */
    private void save() {
        isDot = false;
        String weightText = mWeightView.getText().toString().replace(',', '.');
        // Writes the keypad value and memo text back into the same History and Memo objects passed
        // to show, so a caller holding them sees the edits. save does not hide the panel.
        mHistory.setWeight(Float.parseFloat(weightText));
        mMemo.setMemo(mMemoView.getText().toString());

        Bundle arg = new Bundle();
        arg.putSerializable(SaveHistoryTask.PARAM_HISTORY, mHistory);
        arg.putSerializable(SaveHistoryTask.PARAM_MEMO, mMemo);
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException at save time.
        new SaveHistoryTask((Activity) this.getContext())
                .setCallback(mCallback)
                .execute(arg);
    }
}
