/*
 * Request carrying the name, duration, question count and capacity for a new exam; unknown JSON
 * properties are ignored.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewExamRequestDTO {

    private String examName;
    private int duration;
    private int numberOfQuestions;
    private int capacity;

}
