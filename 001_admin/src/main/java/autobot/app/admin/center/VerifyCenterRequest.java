/*
 * Carries a reference number and an app version. Lombok generates the builder, both constructors,
 * accessors, equality over the two fields and toString.
 */
package autobot.app.admin.center;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Builder
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
public class VerifyCenterRequest {
    private String referenceNumber;
    private String appVersion;
}
