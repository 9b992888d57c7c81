package centralserver;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Stand-in for the central exam server that the admin calls through server.api.gateway. It serves
 * only the calls the admin makes, from the centers and exam defaults in centers.json.
 */
@SpringBootApplication
public class CentralServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(CentralServerApplication.class, args);
    }
}
