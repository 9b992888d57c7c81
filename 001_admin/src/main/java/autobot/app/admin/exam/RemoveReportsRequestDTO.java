/*
 * Request naming a center whose reports are to be removed.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoveReportsRequestDTO {
    private String centerUUID;

    /**
     * Declares a checked exception that callers must handle, though the body only assigns the
     * field.
     */
    public RemoveReportsRequestDTO(String centerUUID) throws JsonProcessingException {
        this.centerUUID = centerUUID;
    }
}
