package autobot.app.admin.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A payload that carries only a message text.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class SimpleMessageDTO {

    private String message;
}
