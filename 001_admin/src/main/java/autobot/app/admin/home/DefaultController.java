/*
 * Sends GET requests for /dashboard to the root path, so the dashboard URL lands on whatever
 * serves that path.
 */
package autobot.app.admin.home;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.servlet.view.RedirectView;

@Controller
public class DefaultController {

    @GetMapping("/dashboard")
    public RedirectView redirectToDefault() {
        return new RedirectView("/");
    }

}
