/*
 * Feign HTTP client for the admin server. Both methods POST a JSON body and return a
 * ResponseMessage envelope with a code, a message and a payload. The URI argument replaces the
 * placeholder base URL on each call, so the real host is picked at call time. The path argument
 * fills the {path} segment.
 */
package autobot.app.clientnode.http;

import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.dto.SubmitAnswerRequestDTO;

import java.net.URI;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The placeholder url is never contacted directly, because every method takes a URI argument,
 * which Feign uses as the target instead.
 */
@FeignClient(name = "autobotFeignClient", url = "https://placeholder", configuration = FeignConfig.class)
public interface AutobotClient {

    @RequestMapping(method = RequestMethod.POST, path = "{path}", produces = "application/json")
    ResponseMessage connectToAdmin(URI uri, @RequestBody NodeSystemPropertyDTO requestDTO, @PathVariable(value = "path", required = true) String path);

    @RequestMapping(method = RequestMethod.POST, path = "{path}", produces = "application/json")
    ResponseMessage submitAnswer(URI uri, @RequestBody SubmitAnswerRequestDTO requestDTO, @PathVariable(value = "path", required = true) String path);
}
