/*
 * Shows the speaker's shortcut-key bindings as rows, each with a title, an order image and a bind
 * button. Tapping a row plays that key, and tapping bind opens a search screen whose result binds
 * new content to that key. The settings model first comes from the intent under "setting_data" and
 * is replaced by a clone of the StereoManager copy whenever message 16402 arrives. slectKey
 * carries the chosen key's source from the bind click to onActivityResult. A result carrying a
 * CollectionBean binds that item; a result without one binds whatever PlayManager is playing now.
 */
package cn.soltetro.stereo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.soltetro.protocol.AlbumChaptersListData;
import cn.soltetro.protocol.AlbumData;
import cn.soltetro.protocol.AlbumDetailsPage;
import cn.soltetro.protocol.AlbumDetailsPageData;
import cn.soltetro.protocol.BaseListData;
import cn.soltetro.protocol.ChaptersData;
import cn.soltetro.protocol.GeneralBaseData;
import cn.soltetro.protocol.RadioData;
import cn.soltetro.protocol.RadioDetailsPageData;
import cn.soltetro.soundboxandroid.R;
import cn.soltetro.soundboxandroid.bean.CollectionBean;
import cn.soltetro.stereo.StereoManager;
import cn.soltetro.stereo.StereoUtils;
import cn.soltetro.stereo.model.StereoSettingModel;
import cn.soltetro.utils.JsonUtils;
import cn.soltetro.utils.PlayManager;
import cn.wifiManager.utils.AlbumPlayName;
import cn.wifiManager.utils.KeyInfo;
import cn.wifiManager.utils.LivePlayName;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StereoSettingBindKeyActivity extends StereoBaseActivity implements View.OnClickListener {
    /**
     * Holds keyInfos and the isLoadingFinishHasMap flags that drive the rows.
     */
    private StereoSettingModel stereoSettingModel;
    /**
     * Source of the key whose bind button was tapped last; onActivityResult and bindCurrentPmLogic
     * use it to pick the key to bind, and it stays empty until a bind button is tapped.
     */
    private String slectKey = "";
    /**
     * Set from each bind result and read by bindLogic, so it must be assigned before bindLogic
     * runs.
     */
    private CollectionBean bean;
    /**
     * Page whose first detail entry message 200 plays.
     */
    private AlbumDetailsPage albumDetailsPage;

    @Override
    protected void initHandler() {
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Takes the first detail entry and its first chapter, parses the chapter's
                    // name JSON into album and chapter fields, and plays with type 2 and a details
                    // URL built for page "1". Any failure, such as an empty list or a null page,
                    // is caught and printed, and then no toast appears.
                    case 200:
                        try {
                            AlbumDetailsPageData detailData = albumDetailsPage.mData.get(0);
                            AlbumChaptersListData data = detailData.mData;
                            GeneralBaseData gData = data.mList.get(0);
                            String details_url = StereoUtils.getAlbumDetailsUrl(data, "1", "1", true);
                            AlbumPlayName name = JSON.parseObject(gData.name, AlbumPlayName.class);
                            String ad = name.getAd();
                            String cd = name.getCd();
                            String an = name.getAn();
                            String cn = name.getCn();
                            String url = gData.steroPlayUrl;
                            String logo = name.getLogo();
                            JSONObject albumJson = StereoUtils.getAlbumJSONObject(ad, cd, an, cn,url,0,logo);
                            StereoManager.getInstance(StereoSettingBindKeyActivity.this).play(albumJson, ad,details_url, 2, false);
                            Toast.makeText(getApplicationContext(),"开始播放", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Takes a fresh clone of the manager's model, so edits made on this screen
                    // never reach the shared copy; only arg1 66002 or 66003 redraws the rows.
                    case 16402:
                        stereoSettingModel = StereoUtils.cloneTo(StereoManager.getInstance(StereoSettingBindKeyActivity.this).stereoSettingModel);
                        switch (msg.arg1) {
                            case 66002:
                            case 66003:
                                flushShortcutViews();
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stereo_setting_bindkey);
        // initData must run before flushShortcutViews, which reads the model it sets.
        initData();
        initView();
        flushShortcutViews();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initData() {
        stereoSettingModel = (StereoSettingModel) getIntent().getSerializableExtra("setting_data");
    }

    private void initView() {
        // 标题栏
        initTitleBar();
        setTitle("按键绑定");

        // 节点状态
        initPlayState();

    }

    /**
     * Clears the container before adding rows, so repeated refreshes do not stack duplicates; with
     * a null model nothing changes.
     */
    private void flushShortcutViews() {
        LinearLayout shortcutMainView = (LinearLayout) this.findViewById(R.id.stereo_setting_shortcut_item_layout);
        if (stereoSettingModel != null) {
            shortcutMainView.removeAllViews();
            List<KeyInfo> keyInfos = stereoSettingModel.keyInfos;
            for (int i = 0; i < keyInfos.size(); i++) {
                final KeyInfo info = keyInfos.get(i);
                View itemView = LayoutInflater.from(this).inflate(R.layout.stereo_setting_shortcut_item, null, false);
                String name = "";
                // info.name holds JSON: urlType 0 and 1 read "cnm", and 2 reads "an". Other types
                // or invalid JSON leave the name empty, so the default label is shown.
                try {
                    JSONObject nameJson = new JSONObject(info.name);
                    if (info.urlType == 0) {
                        name = JsonUtils.getString(nameJson, "cnm");
                    } else if (info.urlType == 1) {
                        name = JsonUtils.getString(nameJson, "cnm");
                    } else if (info.urlType == 2) {
                        name = JsonUtils.getString(nameJson, "an");
                    }
                    JsonUtils.getString(nameJson, "logo");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                TextView titleView = (TextView) itemView.findViewById(R.id.stereo_setting_shortcut_title);
                TextView bindView = (TextView) itemView.findViewById(R.id.stereo_setting_shortcut_bind);
                bindView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(name)) {
                    name = "快捷播放按钮";
                }
                titleView.setText(name);
                ImageView orderView = (ImageView) itemView.findViewById(R.id.stereo_setting_shortcut_order);
                orderView.setImageDrawable(null);
                // Source is read as "SOURCE" plus a number; for example "SOURCE1" becomes "1",
                // giving index 1 and bind_num_b. Indexes outside 0–2 leave the image cleared, and
                // a non-numeric remainder throws NumberFormatException, which is not caught here.
                String indexStr = info.source.replace("SOURCE", "");
                int index = Integer.parseInt(indexStr);
                switch (index) {
                    case 0:
                        orderView.setImageResource(R.drawable.bind_num);
                        break;
                    case 1:
                        orderView.setImageResource(R.drawable.bind_num_b);
                        break;
                    case 2:
                        orderView.setImageResource(R.drawable.bind_num_c);
                        break;
                    default:
                        break;
                }
                bindView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Stores this key before the search screen opens, because the result
                        // arrives later and has to know which key it is for.
                        slectKey = info.source;
                        // 跳转
                        Intent intent = new Intent(StereoSettingBindKeyActivity.this, StereoBindClassifySearchActivity.class);
                        intent.putExtra("into_resouce_state", 112030);
                        // Request code 11300 is the one onActivityResult matches.
                        startActivityForResult(intent, 11300);
                    }
                });
                shortcutMainView.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        bindKeyPlay(info);
                    }
                });
            }
            // When "bindSource" has not finished loading, the rows just built are discarded and
            // replaced by three placeholder rows that show the default label and have no click
            // listeners, until a later refresh.
            boolean isLoadFinish = stereoSettingModel.isLoadingFinishHasMap.get("bindSource");
            if (isLoadFinish == false) {
                shortcutMainView.removeAllViews();
                for (int i = 0; i < 3; i++) {
                    View itemView = LayoutInflater.from(this).inflate(R.layout.stereo_setting_shortcut_item, null, false);
                    String name = "快捷播放按钮";

                    TextView titleView = (TextView) itemView.findViewById(R.id.stereo_setting_shortcut_title);
                    TextView bindView = (TextView) itemView.findViewById(R.id.stereo_setting_shortcut_bind);
                    bindView.setVisibility(View.VISIBLE);
                    titleView.setText(name);
                    shortcutMainView.addView(itemView);
                }

            }

        }
    }

    @Override
    // 处理完activity跳转，返回时执行此方法
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11300 with result 11203 is handled. With a bean, a KeyInfo is built from
        // it, given the optional radio list and the selected key's source, and then bound. Without
        // one, the current playback is bound instead.
        if (requestCode == 11300) {
            if (resultCode == 11203) {
                bean = (CollectionBean) data.getSerializableExtra("data");
                if(bean == null){
                    bindCurrentPmLogic();
                }else{
                    KeyInfo keyInfo = StereoUtils.getKeyInfoForCollect(bean);
                    BaseListData baseLisData = (BaseListData) data.getSerializableExtra("radio_list");
                    if (baseLisData != null) {
                        keyInfo.radioPlayList = baseLisData;
                    }
                    keyInfo.source = slectKey;
                    bindLogic(keyInfo);
                }
                
            }
        }
    }
    /**
     * Picks the key whose source equals slectKey (the last match wins if several match) and binds
     * current playback by play type: 2 binds an album chapter, 1 binds a live stream with its play
     * list, and 5 binds the radio of a radio detail page. With any other type, no play data or no
     * matching key, nothing is bound.
     */
    private void bindCurrentPmLogic(){
        List<KeyInfo> keyInfos = stereoSettingModel.keyInfos;
        KeyInfo info = null;
        for ( int i = 0; i < keyInfos.size(); i++) {
           if(keyInfos.get(i).source.equals(slectKey)){
               info =  keyInfos.get(i);
           }
        }
        if(info!=null){
            GeneralBaseData playData = PlayManager.getInstance().getCurPlayData();
            int type = PlayManager.getInstance().getPlayType();
            if(playData != null){
                if(type == 2){
                    if(playData instanceof ChaptersData){
                        ChaptersData chaptersData = (ChaptersData)playData;
                        String url =  chaptersData.details_url; 
                        // When the chapter's details URL is not an album detail URL, a page "1"
                        // album URL is rebuilt from it and the album id.
                        if(!StereoUtils.isAlbumDetailUrl(url)){
                            url = StereoUtils.getAlbumDetailsUrl(StereoUtils.createBoxAlbumChaptersListData(url,((AlbumData)chaptersData.album).id), "1", "", false);
                        }
                        AlbumPlayName keyAlbumPlayName = new AlbumPlayName(((AlbumData)chaptersData.album).id, "", ((AlbumData)chaptersData.album).name, "chapter", "", ((AlbumData)chaptersData.album).logo);
                        StereoManager.getInstance(this).bindKeyAlbum(((AlbumData)chaptersData.album).id, info.source, url, 2, keyAlbumPlayName);
                    }
                } else if(type == 1){
                    BaseListData baseListData = PlayManager.getInstance().getPlayListData();
                    LivePlayName keyLivePlayName = new LivePlayName(playData.id, "live",playData.name, "radio", playData.logo);
                    StereoManager.getInstance(this).bindKeyLive(playData.id, info.source, playData.url, 0, keyLivePlayName,baseListData);
                } else if(type == 5){
                    BaseListData playListData = PlayManager.getInstance().getPlayListData();
                    if(playListData instanceof RadioDetailsPageData){
                        RadioDetailsPageData radioDetailsPageData = (RadioDetailsPageData)playListData;
                        RadioData radioData = radioDetailsPageData.radio;
                        LivePlayName keyLivePlayName = new LivePlayName(radioData.id, "live",radioData.name, "radio", radioData.logo);
                        StereoManager.getInstance(this).bindKeyLive(radioData.id, info.source, radioData.url, 0, keyLivePlayName,null);
                    }
                } 
            }
         
           
        }
    }

    private void bindLogic(KeyInfo info) {
        // An rtp of "radio" binds a live stream with type 0 and the radio list carried in info;
        // any other rtp binds an album by rid with type 2. Name, id and URL come from bean, and
        // info supplies only the key source and the list.
        if (bean != null) {
            if (bean.rtp.equals("radio")) {
                LivePlayName keyLivePlayName = new LivePlayName(bean.rid, "live", bean.ChannelName, "radio", bean.logo);
                StereoManager.getInstance(this).bindKeyLive(bean.rid, info.source, bean.url, 0, keyLivePlayName,info.radioPlayList);
            } else {
                String url = StereoUtils.getAlbumDetailsUrl(StereoUtils.createBoxAlbumChaptersListData("", bean.rid), "1", "", false);
                AlbumPlayName keyAlbumPlayName = new AlbumPlayName(bean.rid, "", bean.ChannelName, "chapter", "", bean.logo);
                StereoManager.getInstance(this).bindKeyAlbum(bean.rid, info.source, url, 2, keyAlbumPlayName);
            }

        }

    }

    /**
     * Plays a bound key using its source as the URL, its urlType as the play type, and an empty
     * name object. Exceptions are printed, as for message 200.
     */
    public void bindKeyPlay(KeyInfo keyInfo) {
        // A null key is ignored; any error from the manager is printed, not rethrown.
        if (keyInfo != null) {
            try {
                int type = keyInfo.urlType;
                String url = keyInfo.source;
                JSONObject name = new JSONObject();
                StereoManager.getInstance(StereoSettingBindKeyActivity.this).play(name, "", url, type, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

}
