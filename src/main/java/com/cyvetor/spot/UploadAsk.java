package com.cyvetor.spot;

import com.cyvetor.spot.data.Abs;
import com.cyvetor.spot.data.Upload;

import abs.data.ask.Call;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Image upload: a multipart post of the user's id, a name and the image, answering the image's
 * address.
 */
public class UploadAsk extends abs.data.ask.Ask<UploadAsk.Ask> {
    @Override
    protected String bindUrl() {
        return System.getProperty("spot.url", "http://203.0.113.1:8500/");
    }

    public interface Ask {
        @Multipart
        @POST("/upload/")
        Call<Abs<Upload>> upload(@Part("uid") String uid, @Part("name") String name,
                                 @Part("image\"; filename=\"image.jpg") RequestBody image);
    }
}
