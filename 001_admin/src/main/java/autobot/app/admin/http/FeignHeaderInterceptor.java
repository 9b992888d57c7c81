/*
 * Adds an appversion header, taken from the app.version property, to each outgoing Feign request,
 * so every gateway call carries the application version.
 */
package autobot.app.admin.http;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignHeaderInterceptor implements RequestInterceptor {

    @Value("${app.version}")
    private String appVersion;

    @Override
    public void apply(RequestTemplate requestTemplate) {
        requestTemplate.header("appversion", appVersion);
    }
}
