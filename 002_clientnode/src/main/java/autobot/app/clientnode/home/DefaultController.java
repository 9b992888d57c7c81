/*
 * Answers GET /register with a redirect to the root path, so that path never renders a page of its
 * own.
 */
package autobot.app.clientnode.home;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.servlet.view.RedirectView;

@Controller
public class DefaultController
{
    @GetMapping("/register")
    public RedirectView redirectToDefault() {
        return new RedirectView("/");
    }
}
