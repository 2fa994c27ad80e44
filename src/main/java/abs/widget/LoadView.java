/*
 * Shows one of four states (loading, success, empty or error) in a single inflated layout with a
 * shared text line and button. showView holds the state view currently shown; each state method
 * hides it, shows its own view, sets the text and then stores its view in showView. Texts, image,
 * button actions and the loading callback come from a Builder obtained by bindValue and attached
 * by build, which must run before any state method because they all read builder.
 */
package abs.widget;

import abs.R;
import abs.util.UITask;
import abs.util.Util;
import abs.widget.loading.Loading;
import abs.widget.state.ErrorView;
import abs.widget.state.SuccessView;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadView extends FrameLayout {

    public LoadView(Context context) {
        super(context);

        bindView();
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bindView();
    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        bindView();
    }

    private LinearLayout loadLayout;
    
    private Loading loadLoading;
    private SuccessView loadSuccess;
    private ErrorView loadError;
    private ImageView loadEmpty;
    private TextView loadText;
    private Button loadButton;

    private View showView;

    private void bindView(){
        LayoutInflater.from(getContext()).inflate(R.layout.abs_load,this,true);

        loadLayout = (LinearLayout) findViewById(R.id.abs_load_state_layout);

        loadLoading = (Loading) findViewById(R.id.abs_load_loading);
        loadSuccess = (SuccessView) findViewById(R.id.abs_load_success);
        loadError = (ErrorView) findViewById(R.id.abs_load_error);
        loadEmpty = (ImageView) findViewById(R.id.abs_load_empty);

        loadText = (TextView) findViewById(R.id.abs_load_text);
        loadButton = (Button) findViewById(R.id.abs_load_button);

        // With the loading view as the starting state, the first state method hides it before
        // showing its own.
        showView = loadLoading;
    }

    public void loading(){
        // Clears any retry listener set by error, so taps during loading do not restart it.
        loadLayout.setOnClickListener(null);

        showView.setVisibility(GONE);

        loadButton.setVisibility(GONE);
        loadLoading.setVisibility(VISIBLE);
        loadText.setText(builder.loadingText);

        showView = loadLoading;

        // The callback runs on every call, including retries started from the error state.
        if(builder.onLoadCallback != null)
            builder.onLoadCallback.loading();
    }

    public void success(){
        showView.setVisibility(GONE);

        loadLayout.setOnClickListener(null);
        loadButton.setVisibility(GONE);
        loadSuccess.setVisibility(VISIBLE);
        loadSuccess.show();
        loadText.setText(builder.successText);

        showView = loadSuccess;
    }

    public void empty(){
        showView.setVisibility(GONE);

        loadEmpty.setVisibility(VISIBLE);
        loadEmpty.setImageResource(builder.emptyImage);
        loadText.setText(builder.emptyText);
        // Without button text the button stays hidden. Otherwise a click goes back with
        // UITask.backJump when both a back target and an intent are set, with UITask.back when
        // only the target is set, or starts the intent from this view's Context when only the
        // intent is set; with neither it does nothing.
        if(Util.isEmpty(builder.emptyButton)){
            loadButton.setVisibility(GONE);
        }else{
            loadButton.setText(builder.emptyButton);
            loadButton.setVisibility(VISIBLE);
            loadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(builder.emptyBackUI != null && builder.emptyIntent != null){
                        UITask.backJump(builder.emptyBackUI,builder.emptyIntent);
                    } else if(builder.emptyBackUI != null){
                        UITask.back(builder.emptyBackUI);
                    } else if(builder.emptyIntent != null){
                        getContext().startActivity(builder.emptyIntent);
                    }
                }
            });
        }

        showView = loadEmpty;
    }

    public void error(){
        showView.setVisibility(GONE);

        loadButton.setVisibility(GONE);
        loadError.setVisibility(VISIBLE);
        loadError.show();
        loadText.setText(builder.errorText);

        // With retry on, which is the default, a tap anywhere on the state layout runs loading()
        // again.
        if(builder.errorRetry){
            loadLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loading();
                }
            });
        }

        showView = loadError;
    }

    /**
     * Set only by Builder.build; null until then.
     */
    private Builder builder;

    /**
     * Each call returns a fresh Builder with default resources; its settings take effect only
     * after build().
     */
    public Builder bindValue(){
        return new Builder(this);
    }

    public static class Builder{
        private LoadView loadView;

        private Context context;

        private int emptyImage;
        private String emptyText;
        private String emptyButton;
        private Intent emptyIntent;
        private Class emptyBackUI;

        private String successText;

        private String errorText;
        private boolean errorRetry;

        private String loadingText;
        private onLoadCallback onLoadCallback;

        /**
         * Defaults come from the library's string and drawable resources. The empty button, intent
         * and back target stay null, so the empty state shows no button unless empty(...) sets
         * one.
         */
        private Builder(LoadView loadView){
            this.loadView = loadView;

            context = loadView.getContext();

            emptyImage = R.drawable.abs_load_empty;
            emptyText = context.getResources().getString(R.string.abs_load_empty);
            emptyButton = null;
            emptyIntent = null;

            successText = context.getResources().getString(R.string.abs_load_success);

            errorText = context.getResources().getString(R.string.abs_load_error);
            errorRetry = true;

            loadingText = context.getResources().getString(R.string.abs_load_loading);
        }

        public Builder empty(int image,int text){
            return empty(image,context.getResources().getString(text));
        }

        public Builder empty(int image,String text){
            return empty(image,text,null,null,null);
        }

        public Builder empty(int image,String text,String button,Intent intent){
            return empty(image,text,button,intent,null);
        }

        public Builder empty(int image,String text,String button,Class backUI){
            return empty(image,text,button,null,backUI);
        }

        /**
         * Every empty overload ends here and overwrites all five values, so a shorter overload
         * resets the button, intent and back target to null.
         */
        public Builder empty(int image,String text,String button,Intent intent,Class backUI){
            emptyImage = image;

            emptyText = text;

            emptyButton = button;
            emptyIntent = intent;
            emptyBackUI = backUI;
            return this;
        }

        public Builder success(int text){
            return success(context.getResources().getString(text));
        }

        public Builder success(String text){
            successText = text;
            return this;
        }

        public Builder error(int text){
            return error(context.getResources().getString(text));
        }

        /**
         * The text-only error overloads keep retry enabled.
         */
        public Builder error(String text){
            return error(text,true);
        }

        public Builder error(int text,boolean retry){
            return error(context.getResources().getString(text),retry);
        }

        public Builder error(String text,boolean retry){
            errorText = text;

            errorRetry = retry;

            return this;
        }

        /**
         * Also resets the loading text to the default resource.
         */
        public Builder loading(onLoadCallback onLoadCallback){
            return loading(onLoadCallback, R.string.abs_load_loading);
        }

        public Builder loading(onLoadCallback onLoadCallback,int text){
            return loading(onLoadCallback,context.getResources().getString(text));
        }

        public Builder loading(onLoadCallback onLoadCallback,String text){
            this.onLoadCallback = onLoadCallback;

            loadingText = text;

            return this;
        }

        /**
         * Attaches this builder to its view; because the view holds the same object, later changes
         * to the builder's fields are seen by the view.
         */
        public void build(){
            loadView.builder = this;
        }
    }

    public interface onLoadCallback{
        void loading();
    }

}
