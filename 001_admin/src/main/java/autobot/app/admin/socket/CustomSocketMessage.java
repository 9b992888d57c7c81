/*
 * Envelope for socket messages, where payloadType names the kind of message and payload holds any
 * object. Null fields are left out on serialization, and unknown JSON fields are ignored on
 * reading.
 */
package autobot.app.admin.socket;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomSocketMessage {

    private String payloadType;

    private Object payload;

    public String getPayloadType() {
        return payloadType;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayloadType(final String payloadType) {
        this.payloadType = payloadType;
    }

    public void setPayload(final Object payload) {
        this.payload = payload;
    }
}
