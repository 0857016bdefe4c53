/*
 * Builds a three-option top-up picker (small, big and custom amount) inside a given LinearLayout.
 * Each selection goes to an IRefreshView listener as a choice index, an amount and an order
 * string. The constructor only inflates the views, so setProductData or setProdetailData must run
 * before any tap or typing: they store the listener that onClick, setDefaultCheck and notifyScore
 * call. Product data fills the amount labels and stores each amount as the tag of the right-hand
 * TextView, and onClick reads that tag back as the score. Custom amounts reach notifyScore through
 * the EditorActionListener attached to the input box.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prironia.ewash.R;
import com.prironia.ewash.model.CaptureModel;
import com.prironia.ewash.model.carwash.CarWashDetailModel;
import com.prironia.ewash.view.carwash.EditorActionListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ScoreViewChecker implements View.OnClickListener, EditorActionListener.NotifyTextChange {

  private Context context;
  /** 3个选择项布局 */
  private RelativeLayout rl_small, rl_big, rl_other;
  /** 原价及充值金额文本框 */
  private TextView text_center_small, text_center_big, text_right_small, text_right_big;
  /** 3个单选框 */
  private CheckBox cb_small, cb_big, cb_other;
  /** 其他金额输入框 */
  private EditText edit_other;
  /** 输入法管理器 */
  private InputMethodManager imm;
  /** 刷新界面监听回调 */
  private IRefreshView refreshView;
  /** 充值金额 */
  private double score;
  /** 当前选择 */
  private int Checked = -1;
  /** 输入框是否禁用 */
  private boolean isInput = false;
  /** 指令参数 */
  private String orderinfo = "";

  public ScoreViewChecker(Context context, LinearLayout linear) {
    this.context = context;
    /** 加载自定义组件 */
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    initView(inflater, linear);
  }

  /**
   * 方法描述：设置充值额度
   * 
   * @param carWashDetailModel
   * @param refreshView
   * void
   * 
   */
  public void setProductData(CarWashDetailModel carWashDetailModel, IRefreshView refreshView) {
    this.refreshView = refreshView;
    List<CarWashDetailModel.Product> products = carWashDetailModel.getProduct();
    // Products are matched by pid: "231" fills the small row, "232" the big row and "230" the
    // custom row. Any other pid is ignored.
    for (CarWashDetailModel.Product pro : products) {
      if (pro.getPid().equals("231")) {
        // The struck-through original price is passed only when a Mprice object exists. The actual
        // amount is used both as the row text and as its tag.
        setCheckVisible(carWashDetailModel.getMprice() == null ? null
            : carWashDetailModel.getMprice().getSmprice(), pro.getActualamt().toString(),
            text_center_small, text_right_small, rl_small, pro.getActualamt());
        // 尚未选择时,默认选中小金额
        if (Checked == -1) {
          // The small amount becomes the default only while Checked is still -1, so a later reload
          // keeps a choice already made.
          setDefaultCheck(0, Double.parseDouble(pro.getActualamt().toString()));
        }
      } else if (pro.getPid().equals("232")) {
        setCheckVisible(carWashDetailModel.getMprice() == null ? null
            : carWashDetailModel.getMprice().getBmprice(), pro.getActualamt().toString(),
            text_center_big, text_right_big, rl_big, pro.getActualamt());
        // 若最小金额为空,则设大金额选中
        if (rl_small.getVisibility() == View.GONE) {
          // This reads rl_small's visibility at this moment. It reflects the small product only if
          // pid "231" came earlier in the list, because setCheckVisible hides a row whose amount
          // is "0".
          setDefaultCheck(1, Double.parseDouble(pro.getActualamt().toString()));
        }
      } else if (pro.getPid().equals("230")) {
        // A null rightValue always leaves the custom row visible. With null text views, only the
        // visibility is set.
        setCheckVisible(null, null, null, null, rl_other, pro.getActualamt());
        // 若最大金额为空,则设其他金额选中
        if (rl_big.getVisibility() == View.GONE) {
          // setDefaultCheck also writes this amount into the custom box when it is not zero.
          setDefaultCheck(2, Double.parseDouble(pro.getActualamt().toString()));
        }
      }
    }
  }

  /**
   * Uses the same pid-to-row mapping as setProductData, but shows point values. The null centre
   * value hides the original-price labels, and no default is selected.
   */
  public void setProdetailData(List<CaptureModel.Prodetail> product, IRefreshView refreshView) {
    this.refreshView = refreshView;
    for (CaptureModel.Prodetail pro : product) {
      if (pro.getPid().equals("231")) {
        setCheckVisible(null, pro.getPoint().toString(), text_center_small,
            text_right_small, rl_small, Integer.valueOf(pro.getPoint()));
      } else if (pro.getPid().equals("232")) {
        setCheckVisible(null, pro.getPoint().toString(), text_center_big, text_right_big,
            rl_big, Integer.valueOf(pro.getPoint()));
      } else if (pro.getPid().equals("230")) {
        setCheckVisible(null, null, null, null, rl_other, null);
      }
    }
  }

  /**
   * 方法描述：选择默认项
   * 
   * void
   * 
   */
  public void setDefaultCheck(int checkId, double score) {
    // checkOff runs first so that at most one box stays checked. For case 2 it also leaves
    // orderinfo empty, so refresh gets an empty order string here.
    checkOff();
    Checked = checkId;
    this.score = score;
    switch (checkId) {
    case 0:
      cb_small.setChecked(true);
      orderinfo = "020231000001";
      break;
    case 1:
      cb_big.setChecked(true);
      orderinfo = "020232000001";
      break;
    case 2:
      cb_other.setChecked(true);
      if (score != 0) {
        // Writes Java's double text into the box, so 50 becomes "50.0".
        edit_other.setText(score + "");
      }
      break;

    default:
      break;
    }
    refreshView.refresh(this.Checked, score, orderinfo);
  }

  /**
   * 方法描述：设置充值额度数据显示
   * 
   * @param centerValue
   * @param rightValue
   * @param centerText
   * @param rightText
   * @param layout
   * @param point
   * void
   * 
   */
  private void setCheckVisible(String centerValue, String rightValue, TextView centerText,
      TextView rightText, RelativeLayout layout, Object point) {

    // A row is hidden only when its amount text is exactly "0". A null value counts as visible,
    // and "0.0" would still be shown.
    if (rightValue == null || !rightValue.equals("0")) {
      layout.setVisibility(View.VISIBLE);
    } else {
      layout.setVisibility(View.GONE);
    }

    // 设置原始金额
    if (centerText != null) {
      // A null or empty original price hides the centre label rather than showing "元" on its own.
      if (centerValue != null && !centerValue.equals("")) {
        centerText.setText(centerValue + "元");
        // setFlags replaces every paint flag with strike-through, which is why anti-aliasing is
        // turned back on in the next line.
        centerText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        centerText.getPaint().setAntiAlias(true);
      } else {
        centerText.setVisibility(View.GONE);
      }
    }

    // 设置充值金额
    if (rightText != null) {
      rightText.setText(rightValue);
      // onClick turns this tag back into the score with Double.valueOf(tag.toString()).
      rightText.setTag(point);
    }
  }

  /**
   * 方法描述：加载布局文件
   * 
   * @param inflater
   * void
   * 
   */
  private void initView(LayoutInflater inflater, LinearLayout linear) {
    View inflate = inflater.inflate(R.layout.carwash_score_checker, null);
    text_center_small = (TextView) inflate.findViewById(R.id.checker_text_small_center);
    text_center_big = (TextView) inflate.findViewById(R.id.checker_text_big_center);
    text_right_small = (TextView) inflate.findViewById(R.id.checker_text_small_right);
    text_right_big = (TextView) inflate.findViewById(R.id.checker_text_big_right);

    rl_small = (RelativeLayout) inflate.findViewById(R.id.checker_layout_small);
    rl_big = (RelativeLayout) inflate.findViewById(R.id.checker_layout_big);
    rl_other = (RelativeLayout) inflate.findViewById(R.id.checker_layout_other);

    cb_small = (CheckBox) inflate.findViewById(R.id.checker_scoreSmall);
    cb_big = (CheckBox) inflate.findViewById(R.id.checker_scoreBig);
    cb_other = (CheckBox) inflate.findViewById(R.id.checker_scoreOther);

    edit_other = (EditText) inflate.findViewById(R.id.checker_edit_other);
    // Registers this object as the NotifyTextChange receiver, which is how typed text reaches
    // notifyScore.
    edit_other.addTextChangedListener(new EditorActionListener(this));

    edit_other.setOnClickListener(this);
    rl_small.setOnClickListener(this);
    rl_big.setOnClickListener(this);
    rl_other.setOnClickListener(this);
    // The row layout is inflated with no parent and only attached here, to the caller's
    // LinearLayout.
    linear.addView(inflate);
  }

  /**
   * 选择项监听
   */
  @Override
  public void onClick(View v) {
    // Unchecks all boxes and blanks orderinfo before the tapped option sets its own.
    checkOff();
    switch (v.getId()) {
    case R.id.checker_layout_small:
      // Picking a fixed amount empties the custom box.
      edit_other.setText("");
      // imm stays null until the custom row has been tapped once, because only that branch fetches
      // it.
      if (imm != null) {
        // 关闭输入窗口
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
      cb_small.setChecked(true);
      orderinfo = "020231000001";
      Checked = 0;
      // Reads the amount that setCheckVisible stored as the tag.
      score = Double.valueOf(text_right_small.getTag().toString());
      refreshView.refresh(Checked, score, orderinfo);
      break;
    case R.id.checker_layout_big:
      edit_other.setText("");
      if (imm != null) {
        // 关闭输入窗口
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
      cb_big.setChecked(true);
      orderinfo = "020232000001";
      Checked = 1;
      score = Double.valueOf(text_right_big.getTag().toString());
      refreshView.refresh(Checked, score, orderinfo);
      break;
    case R.id.checker_layout_other:
    case R.id.checker_edit_other:
      cb_other.setChecked(true);
      // checkOff made the box unfocusable, so focus has to be enabled again before it is
      // requested.
      edit_other.setFocusable(true);
      edit_other.requestFocus();
      edit_other.requestFocusFromTouch();

      imm = (InputMethodManager) edit_other.getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      // 显示或者隐藏输入法
      imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
      Checked = 2;
      // This fixed order string remains until notifyScore replaces it with one that carries the
      // typed amount.
      orderinfo = "020232000000";
      // Only an empty box reports an amount of 0. If text is already present, no refresh is sent
      // here.
      if (edit_other.getText().toString() == null
          || edit_other.getText().toString().equals("")) {
        refreshView.refresh(Checked, 0, orderinfo);
      }
      break;
    default:
      break;
    }
  }

  /**
   * 方法描述：设置输入框状态，是否禁用其他金额输入
   * 
   * @param input
   * void
   * 
   */
  public void setInputMothed(boolean input) {
    this.isInput = input;
    // true makes the custom row and box untappable and the box unfocusable; false restores all
    // three.
    if (input) {
      rl_other.setClickable(false);
      edit_other.setClickable(false);
      edit_other.setFocusable(false);
    } else {
      rl_other.setClickable(true);
      edit_other.setClickable(true);
      edit_other.setFocusable(true);
    }
  }

  /**
   * 方法描述：选择项全部取消
   * 
   * void
   * 
   */
  private void checkOff() {
    // Shared by setDefaultCheck and onClick. Besides unchecking, it removes focusability from the
    // custom box.
    orderinfo = "";
    cb_small.setChecked(false);
    cb_big.setChecked(false);
    cb_other.setChecked(false);
    edit_other.setFocusable(false);// 关闭其他输入框
  }

  /**
   * 接收输入自定义面值文本框
   */
  @Override
  public void notifyScore(String text) {
    // A leading point gets a zero in front, so ".5" becomes "0.5".
    if (text.charAt(0) == '.') {
      text = "0" + text;
    }
    // US symbols keep '.' as the decimal separator on any device locale, which the parse and the
    // replace below rely on.
    DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
    // Rounds to two decimal places, so "12.3" gives 12.30.
    Double inputScore = Double.valueOf(df.format(Double.valueOf(text)));
    // Drops the point to give the amount in hundredths, so "12.30" becomes "1230".
    text = df.format(Double.valueOf(text)).replace(".", "");
    if (inputScore > 5000) {
      refreshView.inputOutSide(true);
      Toast.makeText(context, "其他金额不能大于5000.00元", Toast.LENGTH_SHORT).show();
    } else {
      refreshView.inputOutSide(false);
      orderinfo = "020230";
      // Left-pads the digits to six places, so "1230" gives "020230001230". The 5000 cap keeps the
      // text at six digits or fewer (5000.00 gives "500000").
      for (int i = 0; i < 6 - text.length(); i++) {
        orderinfo += "0";
      }
      orderinfo += text;
      refreshView.refresh(Checked, inputScore, orderinfo);
    }
  }

  // 界面刷新方法
  public interface IRefreshView {
    /**
     * 
     * 方法描述：刷新界面
     * 
     * @param checked
     * @param point
     * @param order
     * void
     * 
     */
    void refresh(int checked, double point, String order);

    /**
     * 
     * 方法描述：是否超过充值限制
     * 
     * @param out
     * void
     * 
     */
    void inputOutSide(boolean out);
  }

}
