package autobot.app.clientnode.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The reply body of every endpoint: code "00" (OK) or "01" (FAIL), a message on failure and the
 * payload on success. Server replies that extend it are read by Jackson through the no-arg
 * constructor.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class ResponseMessage {

    private String code;
    private String message;
    private Object payload;
}
