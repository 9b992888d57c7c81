/*
 * Names an ended exam session by examUUID; extra JSON fields are ignored and a null examUUID is
 * not written.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class ExamSessionEndNotificationDTO {
    private String examUUID;
}
