/*
 * Feign setup for AutobotClient: FULL logging, which records headers and bodies of each request
 * and response, plus CustomFeignClient as the transport.
 */
package autobot.app.clientnode.http;

import feign.Client;
import feign.Logger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignConfig {

    @Bean
    Logger.Level feignLoggerLevel() {
        return Logger.Level.FULL;
    }

    @Bean
    public Client client() {
        return new CustomFeignClient(null,
                null);
    }
}
