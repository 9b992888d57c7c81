/*
 * Answers GET /home-welcome with a ResponseMessage that wraps the string hello, built by the same
 * APIUtil helper the center endpoints use, at HTTP 200.
 */
package autobot.app.admin.center;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.util.APIUtil;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class CenterControllerHome {

	/**
	 * This class has no class-level mapping, so the path sits at the root and not under
	 * /api/me/center.
	 */
	@RequestMapping(value = "/home-welcome", method = RequestMethod.GET)
	public ResponseEntity hello()
	{
		ResponseMessage response  = APIUtil.createDefaultResponse("hello",ErrorMessagesEnum.reportRetrieveError.getMeaning());

		return ResponseEntity.status(HttpStatus.OK).body(response);
	}

}
