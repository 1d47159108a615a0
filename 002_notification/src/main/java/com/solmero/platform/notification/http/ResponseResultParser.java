/*
 * Runs a Retrofit call synchronously and turns the raw response into a ResponseMsg holding the
 * status code and body text, for the push, email and SMS channels. The three execute-and-parse
 * methods differ only in their log message, and the three parse methods differ only in the channel
 * label they pass to parseResult. Each path returns null rather than throwing, either on an I/O
 * failure in execute or on any exception while reading the body.
 */
package com.solmero.platform.notification.http;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseResultParser {
    private static final Logger log = LoggerFactory.getLogger(ResponseResultParser.class);

    public static ResponseMsg<String> executeAndParsePushResult(Call<ResponseBody> call) {
        try {
            return parsePushResult(call.execute());
        } catch (IOException e) {
            log.warn("call push api error:", e);
            return null;
        }
    }

    public static ResponseMsg<String> executeAndParseEmailResult(Call<ResponseBody> call) {
        try {
            return parseEmailResult(call.execute());
        } catch (IOException e) {
            log.warn("call email api error:", e);
            return null;
        }
    }

    public static ResponseMsg<String> executeAndParseSmsResult(Call<ResponseBody> call) {
        try {
            return parseSmsResult(call.execute());
        } catch (IOException e) {
            log.warn("call sms api error:", e);
            return null;
        }
    }

    public static ResponseMsg<String> parsePushResult(Response<ResponseBody> body) {
        return parseResult(body, "PUSH");
    }

    public static ResponseMsg<String> parseEmailResult(Response<ResponseBody> body) {
        return parseResult(body, "EMAIL");
    }

    public static ResponseMsg<String> parseSmsResult(Response<ResponseBody> body) {
        return parseResult(body, "SMS");
    }

    /**
     * Any status outside 200–299 reads the error body instead of the body. For example, code 404
     * gives 404/100 = 4, so the error text is returned with code 404. A 2xx reply that Retrofit
     * gives a null body ends in an exception here and so returns null.
     */
    private static ResponseMsg<String> parseResult(Response<ResponseBody> response, String msgType) {
        try {
            int code = response.code();
            if (code / 100 != 2) {
                return new ResponseMsg<String>(code, response.errorBody().string());
            }
            return new ResponseMsg<String>(code, response.body().string());
        } catch (Exception ex) {
            log.warn("send {} error:{}", msgType, ex);
            return null;
        }
    }
}
