/*
 * Shows recommended videos as cells with a logo and a marquee title, and starts playback of a
 * recommendation when its cell is clicked. playRecommand takes the first "vid" parameter and sends
 * it down one of three routes chosen by the source: an "adot" or "youku" source sends a
 * "scheme:vid" command broadcast, and a "moli" source passes the id to a bound remote service.
 * Unless the mouse-moving flag is set, each bind gives focus back to the supplied play button.
 */
package com.ph.remote.view.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ph.brick.helper.Logger;
import com.ph.remote.R;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.control.command.RemoteControlManager;
import com.ph.remote.entity.VideoSourceInfo;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.https.entity.RecommandData;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.MyMarqueeTextView;

import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    private Context           context           = null;
    private LayoutInflater    inflater          = null;
    private List<RecommandData> recommands       = null;
    /**
     * The play button is taken from outside the adapter and receives focus after binds.
     */
    private Button            playButton      = null;
    /**
     * When false, every bind gives focus back to playButton. Callers change this through
     * setMouseMoving.
     */
    private boolean           isMouseMoving             = false;

    public RecommendAdapter(Context context, List<RecommandData> adapterInfos, Button info_play_button, boolean is_move_mouse) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.recommands = adapterInfos;
        this.playButton = info_play_button;
        this.isMouseMoving = is_move_mouse;
    }

    public void setRecommands(List<RecommandData> recommands) {
        this.recommands = recommands;
    }

    public void setMouseMoving(boolean is_move_mouse) {
        this.isMouseMoving = is_move_mouse;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so an adapter built without data shows nothing.
        return ((recommands != null && recommands.size() > 0)) ? recommands.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return ((recommands != null && recommands.size() > 0)) ? recommands.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View containView, ViewGroup viewGroup) {
        final RecommandData recommand = recommands.get(position);
        // A null entry skips all binding and returns convertView as it came in.
        if (recommand != null) {
            RecommendViewHolder holder = null;
            if (containView == null) {
                holder = new RecommendViewHolder();
                containView = inflater.inflate(R.layout.dbzy_info_recommand_items_info, null);
                holder.titleView = (MyMarqueeTextView) containView.findViewById(R.id.item_info_vod_name);
                holder.logoView = (ImageView) containView.findViewById(R.id.vod_logo);
                holder.layout = (RelativeLayout) containView.findViewById(R.id.items_layout);
                containView.setTag(holder);
            } else {
                holder = (RecommendViewHolder) containView.getTag();
            }

            if (StringUtils.isNotEmpty(recommand.getImg())) {
                Logger.debug(recommand.getImg());
                // Image-loading failures are caught and logged, so one bad URL does not stop the
                // cell from binding.
                try {
                    RemoteControlManager.getInstance(RemoteApplication.getInstance()).displayImage(
                    		recommand.getImg(), holder.logoView, R.drawable.video_default, R.drawable.video_default, R.drawable.video_default);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug(e.toString());
                }
            }
            holder.titleView.setText(recommand.getTitle());
            // stopAndCenter resets the marquee, so a recycled cell does not keep scrolling its
            // title.
            holder.titleView.stopAndCenter();
            holder.layout.setOnFocusChangeListener(new RecommendFocusListener(holder, position));
            holder.layout.setOnClickListener(new RecommendClickListener(recommand));
            // Focus is requested on every bind, which keeps focus on the play button while the
            // grid is filled, unless the mouse is moving.
            if (!this.isMouseMoving) {
                this.playButton.requestFocus();
            }
        }
        return containView;
    }
    
    /**
     * Static so it can be called without an adapter instance. It returns without doing anything
     * when there are no parameters or no "vid" key.
     */
    public static void playRecommand(RecommandData recommand){
    	final String scheme = recommand.getDomain();
		final String source = recommand.getSource();
		
		final List<ParameterVO> pars = recommand.getPars();
		String videoStr = "";
		boolean hasVid = false;
		if(pars != null && pars.size() > 0){
			for (ParameterVO parameterVO : pars) {
				// Only the first parameter whose key is exactly "vid" is used.
				if(parameterVO.getKey().equals("vid")){
					videoStr = parameterVO.getValue();
					hasVid = true;
					break;
				}
			}
		}else{
			return;
		}
		// 没有vid参数时不播放
		if(!hasVid){
			return;
		}
		// "adot" and "moli" are compared ignoring case, while "youku" must match exactly. Any
		// other source does nothing.
		if (source.equalsIgnoreCase("adot")) {
			// The command is the domain and the vid joined by a colon, so domain "abc" with vid
			// "42" gives "abc:42".
			String command = (new StringBuilder()).append(scheme).append(":").append(videoStr).toString();
			ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.remote.proccess.action.info",	"command", command);
		}else if(source.equals("youku")){//播放优酷
			String youkuUrl =  (new StringBuilder()).append(scheme).append(":").append(videoStr).toString();
			ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.remote.proccess.action.info", "command", youkuUrl);
		}else if(source.equalsIgnoreCase("moli")){
			// The "moli" source is recorded before playback. Playback needs the remote service to
			// be bound, and it is only logged when the service is not.
			VideoSourceInfo.applySource("moli");
            try {
                if (RemoteApplication.getInstance().magicVideoService != null) {
                	// The vid must parse as an integer. A non-numeric vid throws
                	// NumberFormatException, which is caught together with RemoteException and
                	// printed.
                	int id = Integer.valueOf(videoStr);
                	RemoteApplication.getInstance().magicVideoService.play(id);
                } else {
                	Logger.error("魔力服务连接失败");
                }
            } catch (RemoteException | NumberFormatException e) {
                e.printStackTrace();
            }
		}
    }

    private class RecommendViewHolder {
        private MyMarqueeTextView titleView     = null;   // 视频的title
        private ImageView        logoView     = null;   // 视频logo
        private RelativeLayout   layout   = null;
    }

    private class RecommendFocusListener implements OnFocusChangeListener {
        private RecommendViewHolder holder = null;

        /**
         * The index argument is not stored, and focus handling uses only the holder.
         */
        public RecommendFocusListener(RecommendViewHolder holder, int index) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View arg0, boolean hasFocus) {
            // Gaining focus restarts the marquee and turns the title blue. Losing focus stops and
            // centres it and turns it white.
            if (hasFocus) {
                holder.titleView.init();
                holder.titleView.setTextColor(context.getResources().getColor(R.color.blue));
            } else {
            	holder.titleView.stopAndCenter();
            	holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }

    private class RecommendClickListener implements OnClickListener {
        private RecommandData recommand = null;

        public RecommendClickListener(RecommandData recommand) {
            this.recommand = recommand;
        }

        @Override
        public void onClick(View view) {
            // Clicks go to the static playRecommand with the recommendation bound when the cell
            // was last bound.
            if (recommand != null) {
               playRecommand(recommand);
            }
        }
    }
}
