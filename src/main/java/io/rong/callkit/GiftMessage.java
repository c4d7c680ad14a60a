package io.rong.callkit;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's gift message: a JSON object, sent as its UTF-8 bytes. */
@MessageTag("app:GiftMsg")
public class GiftMessage extends MessageContent {

    private final JSONObject content;

    public GiftMessage(byte[] data) throws JSONException {
        content = new JSONObject(new String(data, StandardCharsets.UTF_8));
    }

    @Override
    public byte[] encode() {
        return content.toString().getBytes(StandardCharsets.UTF_8);
    }
}
