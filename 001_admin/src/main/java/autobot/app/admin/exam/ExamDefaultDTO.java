/*
 * Default exam settings as sent to the admin client, built from the stored ExamDefaultEntity plus
 * an exam name. The constructor copies the duration and capacity numbers and parses the entity's
 * three list columns, which hold JSON arrays, into int arrays. backupCapacity is not carried over.
 * Null arrays and names are omitted from JSON output, and unknown input properties are ignored.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDefaultDTO {

    private int[] allowedDurations;
    private int[] allowedNumberOfQuestions;
    private int[] allowedCapacities;
    /**
     * Primitive ints are never null, so NON_NULL still always writes these two fields.
     */
    private int defaultDuration;
    private int capacity;
    private String examName;

    /**
     * Parses with the given ObjectMapper, so text like "[30,60,90]" becomes {30, 60, 90}.
     * Malformed text throws JsonProcessingException, and the DTO is never constructed.
     */
    public ExamDefaultDTO(final ExamDefaultEntity entity, final ObjectMapper mapper,final String examName) throws JsonProcessingException {
        // The entity stores minutes, so defaultDuration is in minutes too.
        this.defaultDuration = entity.getDefaultDurationInMinutes();
        this.capacity = entity.getCapacity();
        this.allowedDurations = mapper.readValue(entity.getAllowedDurations(), new TypeReference<int[]>() {
        });
        this.allowedNumberOfQuestions = mapper.readValue(entity.getAllowedNumberOfQuestions(), new TypeReference<int[]>() {
        });
        this.allowedCapacities = mapper.readValue(entity.getAllowedCapacities(), new TypeReference<int[]>() {
        });
        this.examName = examName;
    }

    public int[] getAllowedDurations() {
        return allowedDurations;
    }

    public int[] getAllowedNumberOfQuestions() {
        return allowedNumberOfQuestions;
    }

    public int[] getAllowedCapacities() {
        return allowedCapacities;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getExamName() {
        return examName;
    }

    public void setAllowedDurations(int[] allowedDurations) {
        this.allowedDurations = allowedDurations;
    }

    public void setAllowedNumberOfQuestions(int[] allowedNumberOfQuestions) {
        this.allowedNumberOfQuestions = allowedNumberOfQuestions;
    }

    public void setAllowedCapacities(int[] allowedCapacities) {
        this.allowedCapacities = allowedCapacities;
    }

    public void setDefaultDuration(int defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }
    
    /**
     * The no-argument constructor lets Jackson create the object and fill it through the setters.
     */
    public ExamDefaultDTO(){}
    
}
