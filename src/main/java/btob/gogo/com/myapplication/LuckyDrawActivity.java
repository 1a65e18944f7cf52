/*
 * Runs a scratch-card lottery screen: a POST to the Lottery endpoint returns the next prize ahead
 * of time, and the user scratches the card to uncover it. LuckDraw fills the shared fields luck,
 * luck_num, is_luck, is_open, goods_id and bitmap and refreshes the prize grid. The start button
 * goes through LotteryIsActivity and the handler to check draws left and whether the event is open
 * before the card is shown. When the scratch completes, a result dialog appears, and its confirm
 * button requests the next draw. The back paths show that same result dialog first if a card was
 * uncovered but not finished.
 */
package btob.gogo.com.myapplication;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valneria.adapter.LuckDrawAdapter;
import com.valneria.jsonObject.JsonUtils;
import com.valneria.jsonObject.LuckBack;
import com.valneria.jsonObject.LuckyDraw;
import com.valneria.jsonObject.LuckyDrawData;
import com.valneria.jsonObject.Open;
import com.valneria.utills.ConstantUtill;
import com.valneria.utills.ImageFileCache;
import com.valneria.utills.ImageLoaderUtills;
import com.valneria.utills.ThreadUtils;
import com.valneria.utills.ToastUtill;
import com.valneria.view.XCGuaguakaView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LuckyDrawActivity extends AppCompatActivity {

    private boolean flag = true;
    /**
     * Sent as goods_id on every LuckDraw request; it starts empty and is then replaced by the data
     * ID from each response.
     */
    private String goods_id = "";
    private List<LuckyDrawData> luckyDrawDatas;
    private GridView luck_draw_grid;
    private LuckDrawAdapter adapter;
    // 抽奖的次数
    private int luck_num;
    private XCGuaguakaView luck_draw;
    private ImageView img_back;
    private TextView luck_draw_history;
    private RelativeLayout back;
    private RelativeLayout no_start_relative;
    private RelativeLayout start_relative;
    // 恭喜您 弹出来的框
    private Dialog dialog;
    private View contentView;
    //开始抽奖
    private Button start;
    /**
     * Makes the first start press always ask the server whether the event is open, instead of
     * trusting the is_open value from LuckDraw.
     */
    private boolean is_first = true;
    /**
     * False while a scratch card is shown but not yet completed; it starts true, so back at first
     * simply finishes.
     */
    private boolean is_com = true;
    // 奖品的名称
    private String luck;
    private Bitmap bitmap;
    //判断是否中奖了,中奖为true,没中奖为false ,可设置提示语
    private boolean is_luck = false;
    //判断抽奖活动是否开启 0为已开启,1为未开启
    private int is_open;
    private String back_img;

    /**
     * inintView must run before onListener, because the listeners use contentView, dialog and the
     * views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_draw);
        inintView();
        ThreadUtils.startThread(LuckBack);
        onListener();
        inintAdapter();
    }

    private void onListener() {

        // Fires when the user has scratched the card, so the prize fetched earlier by LuckDraw is
        // now revealed.
        luck_draw.setOnCompleteListener(new XCGuaguakaView.OnCompleteListener() {
            @Override
            public void complete() {

                Log.e("------------", "触发了===========================");
                is_com = true;
                Button sure = (Button) contentView.findViewById(R.id.sure);
                // The sure button's listener is replaced each time the dialog is set up, so this
                // confirm action hides the card, resets it and prefetches the next draw.
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThreadUtils.startThread(LuckDraw);
                        no_start_relative.setVisibility(View.VISIBLE);
                        start_relative.setVisibility(View.GONE);
                        luck_draw.setClickable(false);
                        luck_draw.reLoad();
                        dialog.dismiss();
                    }
                });
                TextView title = (TextView) contentView.findViewById(R.id.title);
                TextView content = (TextView) contentView.findViewById(R.id.content);


                if (is_luck) {
                    title.setText("艾玛！中奖了！");
                    content.setText("恭喜您！中了" + luck);
                } else {
                    title.setText("哎呀！就差一点～");
                    // The no-win message also appends luck, the name the server sent in the same
                    // response.
                    content.setText("一定是姿势不对，再来一发吧！" + luck);
                }
                // Waits one second after the scratch completes before the result dialog appears.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dialog.show();
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the first press, the server is asked again only while the event was last
                // seen as not open (1), so an opened event can be detected; otherwise the handler
                // checks the cached state straight away.
                if (is_first || is_open == 1) {
                    ThreadUtils.startThread(LotteryIsActivity);
                    is_first = false;
                } else {
                    handler.sendEmptyMessage(4625);

                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with an uncovered, unfinished card in an open event first shows the
                // result; its confirm prefetches the next draw, then finishes.
                if (is_com == false && is_open == 0) {
                    Button sure = (Button) contentView.findViewById(R.id.sure);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadUtils.startThread(LuckDraw);
                            no_start_relative.setVisibility(View.VISIBLE);
                            start_relative.setVisibility(View.GONE);
                            luck_draw.setClickable(false);
                            luck_draw.reLoad();
                            dialog.dismiss();
                            finish();
                        }
                    });
                    TextView title = (TextView) contentView.findViewById(R.id.title);
                    TextView content = (TextView) contentView.findViewById(R.id.content);


                    if (is_luck) {
                        title.setText("艾玛！中奖了！");
                        content.setText("恭喜您！中了" + luck);
                    } else {
                        title.setText("哎呀！就差一点～");
                        content.setText("一定是姿势不对，再来一发吧！" + luck);
                    }
                    dialog.show();
                } else {
                    finish();
                }

            }
        });

        luck_draw_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LuckyDrawActivity.this, LuckDrawHistoryActivity.class);
                startActivity(i);
            }
        });
    }

    private void inintAdapter() {
        setGridView();
    }

    /**
     * Builds one reusable result dialog whose content view is shared by every prompt; each caller
     * rewires its title, text and sure button before showing it.
     */
    private void inintView() {
        img_back = (ImageView) findViewById(R.id.img_back);

        luckyDrawDatas = new ArrayList<>();
        adapter = new LuckDrawAdapter(this, luckyDrawDatas);
        luck_draw_grid = (GridView) findViewById(R.id.luck_draw_grid);
        back = (RelativeLayout) findViewById(R.id.back);
        luck_draw_history = (TextView) findViewById(R.id.luck_draw_history);
        luck_draw = (XCGuaguakaView) findViewById(R.id.luck_draw);
        start_relative = (RelativeLayout) findViewById(R.id.start_relative);
        no_start_relative = (RelativeLayout) findViewById(R.id.no_start_relative);
        start = (Button) findViewById(R.id.start);
        // luck is still null here and bitmap is still unset, because both come only from the
        // LuckDraw response started at the end of this method.
        luck_draw.setmText(luck);
        if (bitmap != null) {
            luck_draw.setBitmap(bitmap);
        }
        dialog = new Dialog(this, R.style.myLuckDrawDialog);
        // 触摸Dialog以外的地方和返回键都不能关闭它，只能用 sure 按钮，所以每个流程都要在这个按钮里关闭对话框。
        dialog.setCanceledOnTouchOutside(false);//触摸Dialog以外的地方,Dialog不消失
        dialog.setCancelable(false);//不能使用返回键取消该Dialog
        contentView = LayoutInflater.from(LuckyDrawActivity.this).inflate(R.layout.luck_draw_dialog, null);
        dialog.setContentView(contentView);
        ThreadUtils.startThread(LuckDraw);
    }

    /**
     * Lays the prizes out as one horizontal row: one column per prize, each 100dp wide, inside a
     * grid 110dp wide per prize.
     */
    private void setGridView() {
        int size = luckyDrawDatas.size();
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // For example, 5 prizes at density 2.0 give a grid 1100px wide and columns 200px wide;
        // with 0 prizes the width is 0.
        int gridviewWidth = (int) (size * 110 * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        luck_draw_grid.setLayoutParams(params);
        luck_draw_grid.setColumnWidth(itemWidth);
        // This spacing is 30 raw pixels and is not scaled by density, unlike the widths above.
        luck_draw_grid.setHorizontalSpacing(30);
        luck_draw_grid.setStretchMode(GridView.NO_STRETCH);
        luck_draw_grid.setNumColumns(size);
        luck_draw_grid.setAdapter(adapter);
    }

    /**
     * Message 4625 comes both from the start button and from the LotteryIsActivity callback; the
     * checks run in order, so "no draws left" wins over "not open".
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 4625) {
                // luck_num is the bout count from the last LuckDraw response; 0 blocks the card
                // even when the event is open.
                if (luck_num == 0) {
                    Button sure = (Button) contentView.findViewById(R.id.sure);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                        }
                    });
                    TextView title = (TextView) contentView.findViewById(R.id.title);
                    TextView content = (TextView) contentView.findViewById(R.id.content);


                    title.setText("温馨提示！");
                    content.setText("您没有中奖次数了！");

                    dialog.show();
                } else if (is_open == 1) {
                    Button sure = (Button) contentView.findViewById(R.id.sure);
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    TextView title = (TextView) contentView.findViewById(R.id.title);
                    TextView content = (TextView) contentView.findViewById(R.id.content);
                    title.setText("温馨提示！");
                    content.setText("抽奖活动尚未开启！");
                    dialog.show();

                } else {
                    // Marks an unfinished card and shows it with the prefetched prize text and
                    // image, ready to scratch.
                    is_com = false;
                    no_start_relative.setVisibility(View.GONE);
                    start_relative.setVisibility(View.VISIBLE);
                    luck_draw.setmText(luck);
                    luck_draw.setBitmap(bitmap);
                    luck_draw.setClickable(true);

                }
            }
        }
    };

    // 点击开始抽奖传的 请求
    Runnable LotteryIsActivity = new Runnable() {
        // Posts to the LotteryActivity endpoint, stores the server's open value in is_open, then
        // hands the decision to the handler with message 4625.
        @Override
        public void run() {
            HttpUtils http = new HttpUtils();
            http.send(HttpMethod.POST, ConstantUtill.LotteryActivity, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("LotteryActivity", responseInfo.result);
                    Gson gson = new Gson();
                    Open open = gson.fromJson(responseInfo.result, Open.class);
                    // is_open is overwritten here and again by each LuckDraw response, so the
                    // latest of the two replies decides.
                    is_open = open.getOpen();
                    handler.sendEmptyMessage(4625);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ToastUtill.Toastshort(LuckyDrawActivity.this, "连接服务器失败！");
                }
            });
        }
    };
    //请求要传递什么动态获取
    Runnable LuckDraw = new Runnable() {


        // This ProgressDialog shadows the activity's result dialog, so dialog inside these
        // callbacks means the loading spinner.
        private ProgressDialog dialog;

        @Override
        public void run() {
            RequestParams params = new RequestParams();
            HttpUtils http = new HttpUtils();
            params.addBodyParameter("user_id", Dapplacation.User_id);
            params.addBodyParameter("goods_id", goods_id);  // "" 空 或者商品ID
            // The POST carries user_id and the goods_id from the previous response, and the reply
            // holds the next prize, bout count, open flag and prize list.
            http.send(HttpMethod.POST, ConstantUtill.Lottery, params, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();

                    // The spinner is not indeterminate and can be cancelled; it is dismissed on
                    // both success and failure.
                    dialog = ProgressDialog.show(LuckyDrawActivity.this, "加载中。。。", "请稍后", false, true);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dialog.dismiss();
                    Log.e("LuckDraw", responseInfo.result);
                    LuckyDraw luckdraw = JsonUtils.getLuckyDraw(responseInfo.result);
                    goods_id = luckdraw.getData().getID();
                    luck = luckdraw.getData().getName();
                    luck_num = luckdraw.getBout();
                    // errcode 0 means the prefetched card wins and 100 means it loses; any other
                    // code toasts an error but still shows the card with the returned name.
                    if (luckdraw.getErrcode() == 0) {
                        is_luck = true;
                    } else if (luckdraw.getErrcode() == 100) {
                        is_luck = false;
                    } else {
                        ToastUtill.Toastshort(LuckyDrawActivity.this, "访问服务器失败，请稍后再试！");
                        no_start_relative.setVisibility(View.GONE);
                        start_relative.setVisibility(View.VISIBLE);
                        luck_draw.setmText(luck);
                        luck_draw.setClickable(true);
                    }


                    // Loads the prize image only when the response gives a non-empty URL;
                    // otherwise the last bitmap is kept.
                    if (luckdraw.getData().getImg() != null && !"".equals(luckdraw.getData().getImg())) {
                        returnBitMap(luckdraw.getData().getImg());
                    }

                    // Sets the card text only when it differs from the new prize name after
                    // trimming.
                    if (flag && luck_draw != null && !luck_draw.getmText().trim().equals(luck)) {
                        luck_draw.setmText(luck);
                    }


                    // The old list is cleared and refilled only when the response has goods, so an
                    // empty or missing list keeps the prizes already shown.
                    if (luckdraw.getGoods() != null && luckdraw.getGoods().size() > 0) {
                        luckyDrawDatas.removeAll(luckyDrawDatas);
                        luckyDrawDatas.addAll(luckdraw.getGoods());
                    }


                    // Re-runs the layout because the grid width and column count depend on the new
                    // prize count.
                    if (adapter != null && luck_draw_grid != null) {
                        setGridView();
                    }

                    is_open = luckdraw.getOpen();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    dialog.dismiss();
                    ToastUtill.Toastshort(LuckyDrawActivity.this, "连接服务器失败！");
                }
            });
        }
    };
    /**
     * Fetches the background image URL with a GET and shows it in img_back through the shared
     * ImageLoader; on failure the background simply stays unchanged.
     */
    Runnable LuckBack = new Runnable() {
        @Override
        public void run() {
            HttpUtils http = new HttpUtils();
            http.send(HttpMethod.GET, ConstantUtill.LuckBack, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Gson gson = new Gson();
                    LuckBack luckBack = gson.fromJson(responseInfo.result, LuckBack.class);
                    back_img = luckBack.getImg();
                    ImageLoader imageloader = ImageLoaderUtills.getImageLoader();
                    imageloader.displayImage(back_img, img_back);
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    };

    /**
     * Gets the prize image from the file cache, or downloads it, saves it to the cache and puts it
     * on the scratch card.
     */
    public void returnBitMap(final String url) {
        ImageFileCache imageFileCache = new ImageFileCache(this);
        bitmap = imageFileCache.getImage(url);
        if (bitmap == null) {
            // The download runs on its own thread, and the caller spins until that thread ends, so
            // bitmap is final before it is cached and used.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    URL myFileUrl = null;

                    InputStream is = null;

                    try {
                        myFileUrl = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        is = conn.getInputStream();
                        // decodeStream gives null if the bytes are not an image, and that null is
                        // then saved and set like any other result.
                        bitmap = BitmapFactory.decodeStream(is);
                        Log.e("--------------", String.valueOf(bitmap));
                        luck_draw.setBitmap(bitmap);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            thread.start();
            while (thread.isAlive()) {

            }
            imageFileCache.saveBitmap(bitmap, url);
        }
        // Sets the card image on the calling thread whether the bitmap came from the cache or the
        // download.
        luck_draw.setBitmap(bitmap);
    }


    /**
     * Uses the same rule as the back button: an uncovered, unfinished card in an open event must
     * show its result before the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (is_com == false && is_open == 0) {
            Button sure = (Button) contentView.findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThreadUtils.startThread(LuckDraw);
                    no_start_relative.setVisibility(View.VISIBLE);
                    start_relative.setVisibility(View.GONE);
                    luck_draw.setClickable(false);
                    luck_draw.reLoad();
                    dialog.dismiss();
                    finish();
                }
            });
            TextView title = (TextView) contentView.findViewById(R.id.title);
            TextView content = (TextView) contentView.findViewById(R.id.content);


            if (is_luck) {
                title.setText("艾玛！中奖了！");
                content.setText("恭喜您！中了" + luck);
            } else {
                title.setText("哎呀！就差一点～");
                content.setText("一定是姿势不对，再来一发吧！" + luck);
            }
            dialog.show();
        } else {
            finish();
        }
    }
}
