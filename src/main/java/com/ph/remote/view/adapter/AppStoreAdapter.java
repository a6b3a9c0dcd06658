/*
 * Shows downloadable apps as grid cells and lets the user download and install one after
 * confirming. getView binds each Apply's logo, name, version and an installed/not-installed label,
 * which it finds by scanning the device's installed packages. It attaches a focus listener and a
 * click listener to each cell. The click listener builds a DownloadHelper whose callbacks drive
 * the application-wide progress window and the shared isDownloading flag, and starts it only when
 * the confirm dialog's positive button is pressed.
 */
package com.ph.remote.view.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ph.brick.entity.UpdateLocal;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.DownloadHelper;
import com.ph.brick.helper.callback.UpdateCallback;
import com.ph.remote.R;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.control.command.RemoteControlManager;
import com.ph.remote.https.entity.Apply;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.ConfirmDialog;

import java.util.List;

public class AppStoreAdapter extends BaseAdapter {
    private Context		 context 	= null;
    private List<Apply>	 applies 	= null;
    private LayoutInflater inflater = null;
    
    public AppStoreAdapter(Context context, List<Apply> applies) {
        this.context = context;
        this.applies = applies;
        this.inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return applies.size();
    }
    
    @Override
    public Object getItem(int index) {
        return applies.get(index);
    }
    
    @Override
    public long getItemId(int index) {
        return index;
    }
    
    @Override
    public View getView(final int position, View containView, ViewGroup parent) {
        final Apply apply = applies.get(position);
        ViewHolder holder = null;
        if(containView == null){
            // The item size comes from dimension resources and is applied to the root layout only
            // when a cell is first inflated; recycled cells keep the size they were given then.
            int store_all_layout_width = (int) context.getResources().getDimension(R.dimen.app_store_item_width);
            int store_all_layout_height = (int) context.getResources().getDimension(R.dimen.app_store_item_height);
            RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(store_all_layout_width,store_all_layout_height);
            containView = inflater.inflate(R.layout.view_app_grid_item,null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) containView.findViewById(R.id.store_all_layout);
            holder.layout.setLayoutParams(layout_param);
            holder.focusLayout = (LinearLayout) containView.findViewById(R.id.app_item_focus);
            holder.itemLayout = (LinearLayout) containView.findViewById(R.id.app_item);
            holder.logo = (ImageView) containView.findViewById(R.id.app_log);
            holder.nameView = (TextView) containView.findViewById(R.id.app_name);
            holder.versionView = (TextView) containView.findViewById(R.id.app_version);
            holder.stateView = (TextView) containView.findViewById(R.id.app_state);
            // The holder is stored as the view tag so that recycled cells skip the findViewById
            // lookups.
            containView.setTag(holder);     
            
        } else {
            holder = (ViewHolder)containView.getTag();
        }  
        
        // Both branches set the logo, so a recycled cell never keeps the previous row's image. The
        // default drawable is passed to the image loader three times, and a blank URL sets it
        // directly.
        if(StringUtils.isNotEmpty(apply.getAppLogo())){
        	RemoteControlManager.getInstance(RemoteApplication.getInstance()).displayImage(
                  apply.getAppLogo(),holder.logo,R.drawable.app_store_default,R.drawable.app_store_default,R.drawable.app_store_default);
        }else{
            holder.logo.setImageResource(R.drawable.app_store_default);
        }
        
        // Name and version fall back to a fixed placeholder text when empty, which also overwrites
        // any text left in a recycled cell.
        if(StringUtils.isNotEmpty(apply.getAppName())){
        	holder.nameView.setText(apply.getAppName());
        }else{
            holder.nameView.setText("未知");
        }
        if(StringUtils.isNotEmpty(apply.getVersion())){
        	holder.versionView.setText(apply.getVersion());
        }else{
        	holder.versionView.setText("未知");
        }
        
        PackageManager packageManager = context.getPackageManager();
        // Installed state is worked out again on every bind by walking all installed packages. The
        // comparison ignores case and stops at the first match, so for example "Com.Foo" matches
        // an installed "com.foo".
        List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
            boolean isInstall = false;
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo != null && StringUtils.isNotEmpty(packageInfo.packageName) && packageInfo.packageName.equalsIgnoreCase(apply.getAppPackage())) {
                    isInstall = true;
                    break;
                }
            }
            if(isInstall){
            	holder.stateView.setText("已安装");
            }else{
            	holder.stateView.setText("点击安装");
            }        
		//加入焦点变换监听
         holder.focusLayout.setOnFocusChangeListener(new FocusListener(holder));
		//加入点击安装事件
         holder.focusLayout.setOnClickListener(new ApplyClickListener(apply));
        return containView;
        }
    
    private class ViewHolder {
        private RelativeLayout layout = null;
        private LinearLayout   focusLayout  = null;
        private LinearLayout   itemLayout  = null;
        private ImageView      logo        = null;
        private TextView       nameView    = null;
        private TextView       versionView = null;
        private TextView       stateView   = null;
    }
    
    /**
     * Swaps the background of the focus layout as the cell gains or loses focus, which marks the
     * selected cell.
     */
    private class FocusListener implements OnFocusChangeListener {
        private ViewHolder holder = null;
        
        public FocusListener(ViewHolder holder) {
            this.holder = holder;
        }
        
        @Override
        public void onFocusChange(View arg0, boolean hasFocus) {
            if (hasFocus) {                
            	holder.focusLayout.setBackgroundResource(R.drawable.app_item_foucs_iamge);
            } else {
            	holder.focusLayout.setBackgroundResource(context.getResources().getColor(R.color.transparent));
            }
        }
    }
    
    /**
     * 点击下载并安装应用
     */
    private class ApplyClickListener implements OnClickListener{
    	private Apply apply = null;
    	
    	public ApplyClickListener(Apply apply){
    		this.apply = apply;
    	}

		@Override
		public void onClick(View arg0) {
			// Nothing happens on click when the download URL is empty or the application instance
			// is null.
			if(StringUtils.isNotEmpty(apply.getDownloadUrl()) && RemoteApplication.getInstance() != null){
				// isDownloading is a flag on the application object and is shared by every cell.
				// While it is set, a second download is refused with a toast.
				if(!RemoteApplication.getInstance().isDownloading){
					final UpdateLocal local = new UpdateLocal();
					local.setDownloadUrl(apply.getDownloadUrl());
					// The download file is named after the package name, and the app name is
					// passed on as the text shown in the progress window.
					local.setFileName(apply.getAppPackage());
					local.setSourceText(apply.getAppName());
					local.setShowDownLayout(true);
			        // The helper is built here, but the download begins only when the confirm
			        // dialog's positive button calls start().
			        DownloadHelper downLoadHelper = new DownloadHelper(new UpdateCallback() {				
						@Override
						public void onComplete(UpdateLocal local) {
							// On completion the progress window is closed, the installer is
							// launched with the downloaded file, and the shared flag is cleared so
							// another download can begin.
							RemoteApplication.getInstance().updateProgressWindow.dismiss();
					        ActivityUtil.installApk(RemoteApplication.getInstance(),local);
							RemoteApplication.getInstance().isDownloading = false;
						}
						
						@Override
						public void onError(String error) {
					        // On error the user sees a toast, the window is closed and the flag is
					        // cleared, so a failed download does not block later ones.
					        ToastUtil.show(context, "下载软件出错，请稍后重试");
					        RemoteApplication.getInstance().updateProgressWindow.dismiss();
							RemoteApplication.getInstance().isDownloading = false;
						}
						
						@Override
						public void onProgress(int state) {
							RemoteApplication.getInstance().updateProgressWindow.updateProgress(state);
						}
						
						@Override
						public void onStart(String sourceTxt) {
							// The flag is set only when the download actually starts. The window
							// is dismissed, initialised and shown again in that order, so each
							// download starts from a fresh progress display.
							RemoteApplication.getInstance().isDownloading = true;
					        RemoteApplication.getInstance().updateProgressWindow.dismiss();
					    	RemoteApplication.getInstance().updateProgressWindow.init();
					        RemoteApplication.getInstance().updateProgressWindow.show(R.layout.dbzy_update_layout, sourceTxt);
						}

					}, local);
					// The dialog cannot be cancelled with Back, so the user has to choose either
					// cancel or confirm.
					final ConfirmDialog dialog = new ConfirmDialog(context);
		    		dialog.show();
		    		dialog.setCancelable(false);
		    	 	dialog.setTitle("确定下载并安装-"+apply.getAppName()+"？");
		    	 	dialog.setMessage("");
		    	 	dialog.setNegativeButton("取消", new OnClickListener() {			
		    			@Override
		    			public void onClick(View arg0) {
		    	 			dialog.dismiss();
		    			}
		    	 	});
		    	 	dialog.setPositiveButton("确定", new OnClickListener() {
		    			@Override
		    			public void onClick(View arg0) {
		    	 			dialog.dismiss();	
		    	 			// The dialog is closed before the download starts.
		    	 			downLoadHelper.start();
		    			}
		    	 	});   
				}else{
					ToastUtil.show(context, "下载任务进行中");
				}
			}
		}
    }
}
