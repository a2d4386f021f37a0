package com.melbenex.mobi.classes.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A banner whose network SDK cannot be had here: its view opens the ad's click address, and it
 * counts as loaded once asked for.
 */
public abstract class ServerBannerAd extends BannerAd {
    private View view;

    public ServerBannerAd(JSONObject json) {
        super(json);
    }

    @Override
    public View createView(Context ctx) {
        TextView banner = new TextView(ctx);
        banner.setText(getTypeName());
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick();
            }
        });
        view = banner;
        return view;
    }

    @Override
    public void render() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            setShown(true);
            logImpression();
        }
    }

    @Override
    public void load() {
        setShown(true);
    }
}
