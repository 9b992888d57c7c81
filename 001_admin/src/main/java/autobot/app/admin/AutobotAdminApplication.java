/*
 * Boots the Spring application context for the admin service and turns on scanning for Feign HTTP
 * client interfaces in this package tree.
 */
package autobot.app.admin;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

@SpringBootApplication
@EnableFeignClients
public class AutobotAdminApplication
{
    public static void main( String[] args )
    {
        SpringApplication.run(AutobotAdminApplication.class, args);
    }
}
