/*
 * Configuration used by AutobotClient; FULL logs each request and response with headers, bodies
 * and metadata.
 */
package autobot.app.admin.http;

import feign.Logger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class FeignConfig {

	@Bean
	Logger.Level feignLoggerLevel () {
		return Logger.Level.FULL;
	}

}
