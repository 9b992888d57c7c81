/*
 * Starts the client node as a Spring Boot application and enables Feign, so declared HTTP client
 * interfaces become injectable beans.
 */
package autobot.app.clientnode;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
public class AutobotClientnodeApplication {

    public static void main(String[] args) {
        SpringApplication.run(AutobotClientnodeApplication.class, args);
    }

}
