/*
 * Carries only an exam UUID as JSON, ignores unknown incoming properties and omits the UUID when
 * it is null.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamSessionEndNotificationDTO {

    @Getter
    @Setter
    private String examUUID;
}
